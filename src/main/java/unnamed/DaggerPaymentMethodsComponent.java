/*
 * Wires four payment screens: the method list, adding or editing a card, the business profile and
 * the default-method dialog. The component keeps the FragmentActivity as well as the AppComponent,
 * because PaymentMethodsModule builds the gateway fragment and the card tokenizer from that
 * activity on each inject. paymentMethodsUseCase pairs the repository with the default payment
 * manager and backs both the list presenter and the dialog presenter, each of which gets its own
 * instance. The builder needs both the activity and the AppComponent before build.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.eldezo.driverApp.paymentmethods.PaymentMethodsFragment;
import com.eldezo.driverApp.paymentmethods.addedit.AddEditCreditCardFragment;
import com.eldezo.driverApp.paymentmethods.business.BusinessProfileFragment;
import com.eldezo.driverApp.paymentmethods.defaultpayment.DefaultPaymentMethodDialogFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of PaymentMethodsComponent. Each injection creates new presenters over the
 * AppComponent's repositories, and gateway clients for the given activity.
 */
public final class DaggerPaymentMethodsComponent implements PaymentMethodsComponent {
    private final AppComponent appComponent;
    /**
     * Read by each inject that calls PaymentMethodsModule; while the component is reachable, this
     * activity stays reachable too.
     */
    private final FragmentActivity activity;

    private DaggerPaymentMethodsComponent(AppComponent appComponent, FragmentActivity activity) {
        this.appComponent = appComponent;
        this.activity = activity;
    }

    public static PaymentMethodsComponent.Builder builder() {
        return new Builder();
    }

    private PaymentMethodsRepository paymentMethodsRepository() {
        return Preconditions.checkNotNullFromComponent(this.appComponent.paymentMethodsRepository());
    }

    private PaymentMethodsUseCase paymentMethodsUseCase() {
        // Each call makes a new use case and does a fresh repository and default-manager lookup,
        // both null-checked.
        return new PaymentMethodsUseCase(paymentMethodsRepository(), Preconditions.checkNotNullFromComponent(this.appComponent.defaultPaymentManager()));
    }

    @Override
    public void inject(PaymentMethodsFragment paymentMethodsFragment) {
        // The presenter gets the repository both inside the use case and as a direct argument,
        // each through its own AppComponent lookup.
        paymentMethodsFragment.presenter = new PaymentMethodsPresenter(paymentMethodsUseCase(), paymentMethodsRepository());
        paymentMethodsFragment.adapter = new PaymentMethodsAdapter();
        // The gateway fragment is built from the activity the builder received, so it belongs to
        // that activity and not to the fragment being injected.
        paymentMethodsFragment.brainTreeFragment = PaymentMethodsModule.provideBraintreeFragment(this.activity);
    }

    @Override
    public void inject(AddEditCreditCardFragment addEditCreditCardFragment) {
        // The presenter is assigned through a setter, while the other fragments here get a field
        // write; the tokenizer is made from the activity for this call alone.
        addEditCreditCardFragment.setPresenter(new AddEditCreditCardPresenter(
                new AddPaymentMethodUseCase(PaymentMethodsModule.provideCreditCardTokenizer(this.activity), paymentMethodsRepository()),
                paymentMethodsRepository()));
    }

    @Override
    public void inject(BusinessProfileFragment businessProfileFragment) {
        // Gets its own tokenizer from the activity, separate from any made for the card screen.
        businessProfileFragment.presenter = new BusinessProfilePresenter(paymentMethodsRepository(),
                Preconditions.checkNotNullFromComponent(this.appComponent.authorizedServicesRepository()),
                PaymentMethodsModule.provideCreditCardTokenizer(this.activity));
    }

    @Override
    public void inject(DefaultPaymentMethodDialogFragment defaultPaymentMethodDialogFragment) {
        defaultPaymentMethodDialogFragment.presenter = new DefaultPaymentMethodPresenter(paymentMethodsUseCase());
    }

    private static final class Builder implements PaymentMethodsComponent.Builder {
        private AppComponent appComponent;
        private FragmentActivity activity;

        @Override
        public Builder activity(FragmentActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public Builder mainAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public PaymentMethodsComponent build() {
            // The activity is checked before the AppComponent, so with both missing the
            // IllegalStateException names FragmentActivity.
            Preconditions.checkBuilderRequirement(this.activity, FragmentActivity.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerPaymentMethodsComponent(this.appComponent, this.activity);
        }
    }
}
