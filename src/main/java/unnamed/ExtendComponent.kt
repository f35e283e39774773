package unnamed

import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.extend.selectanothertime.SelectAnotherTimeFragment
import dagger.BindsInstance
import dagger.Component

/**
 * The another-time screen's graph: its presenter over the app's bookings repository.
 * DaggerExtendComponent is its generated form.
 */
@Component(dependencies = [AppComponent::class])
interface ExtendComponent {

    fun inject(selectAnotherTimeFragment: SelectAnotherTimeFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        fun mainAppComponent(appComponent: AppComponent): Builder

        fun build(): ExtendComponent
    }
}
