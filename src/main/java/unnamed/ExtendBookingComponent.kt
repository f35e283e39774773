package unnamed

import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.extend.ExtendBookingFragment
import dagger.BindsInstance
import dagger.Component

/**
 * The extend screen's graph: its presenter over the app's bookings repository and its options
 * adapter. DaggerExtendBookingComponent is its generated form.
 */
@Component(dependencies = [AppComponent::class])
interface ExtendBookingComponent {

    fun inject(extendBookingFragment: ExtendBookingFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ExtendBookingComponent
    }
}
