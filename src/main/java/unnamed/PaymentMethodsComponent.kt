/*
 * Dagger component that injects the four payment fragments. Objects outside its own module come
 * from AppComponent. Its Builder takes the host activity as a bound instance and the app component
 * as a dependency before build. PaymentMethodsModule turns that activity into the gateway clients
 * the screens use.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.BraintreeFragment
import com.eldezo.driverApp.paymentmethods.PaymentMethodsFragment
import com.eldezo.driverApp.paymentmethods.addedit.AddEditCreditCardFragment
import com.eldezo.driverApp.paymentmethods.business.BusinessProfileFragment
import com.eldezo.driverApp.paymentmethods.defaultpayment.DefaultPaymentMethodDialogFragment
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromActivity
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides

/**
 * The payment screens' graph: their presenters over the app's payment method repository, and the
 * payment gateway clients of the host activity. DaggerPaymentMethodsComponent is its generated form.
 */
@Component(dependencies = [AppComponent::class], modules = [PaymentMethodsModule::class])
interface PaymentMethodsComponent {

    fun inject(paymentMethodsFragment: PaymentMethodsFragment)

    fun inject(addEditCreditCardFragment: AddEditCreditCardFragment)

    fun inject(businessProfileFragment: BusinessProfileFragment)

    fun inject(defaultPaymentMethodDialogFragment: DefaultPaymentMethodDialogFragment)

    @Component.Builder
    interface Builder {
        // Makes the given activity available to the module's provides methods, which take a
        // FragmentActivity.
        @BindsInstance
        fun activity(activity: FragmentActivity): Builder

        // Dagger's generated builder fails in build if this dependency was not set.
        fun mainAppComponent(appComponent: AppComponent): Builder

        fun build(): PaymentMethodsComponent
    }
}

@Module
object PaymentMethodsModule {

    /**
     * Casts to AppCompatActivity, so a host activity of any other kind throws ClassCastException
     * when this is provided.
     */
    @Provides
    @JvmStatic
    fun provideBraintreeFragment(activity: FragmentActivity): BraintreeFragment =
        (activity as AppCompatActivity).createBraintreeFromActivity()

    /**
     * Unscoped, so each injection that asks for a tokenizer gets a new one.
     */
    @Provides
    @JvmStatic
    fun provideCreditCardTokenizer(activity: FragmentActivity): CreditCardTokenizer =
        CreditCardTokenizer.newInstance(activity as AppCompatActivity)
}
