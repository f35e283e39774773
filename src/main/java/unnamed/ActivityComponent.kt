package unnamed

import com.eldezo.driverApp.main.MainActivity
import dagger.Component

/**
 * The launcher's graph on top of the app's: its presenter and collaborators. DaggerActivityComponent
 * is its generated form.
 */
@Component(dependencies = [AppComponent::class], modules = [PresenterModule::class])
interface ActivityComponent {

    fun inject(mainActivity: MainActivity)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ActivityComponent
    }
}
