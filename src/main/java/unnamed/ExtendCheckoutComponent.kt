package unnamed

import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.extend.checkout.ExtendCheckoutFragment
import dagger.BindsInstance
import dagger.Component

/**
 * The extension checkout's graph: its presenter over the app's bookings and payment-methods
 * repositories, and the activity's Braintree client. DaggerExtendCheckoutComponent is its
 * generated form.
 */
@Component(dependencies = [AppComponent::class])
interface ExtendCheckoutComponent {

    fun inject(extendCheckoutFragment: ExtendCheckoutFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        fun appComponent(appComponent: AppComponent): Builder

        fun build(): ExtendCheckoutComponent
    }
}
