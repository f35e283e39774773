/*
 * Gives the verification-code fragment a presenter over the AppComponent's user repository. The
 * builder needs both an activity and the AppComponent; build passes both to the constructor, which
 * keeps only the AppComponent.
 */
package unnamed;

import android.app.Activity;

import com.eldezo.driverApp.verifyphone.verificationcode.VerificationCodeFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the verification-code screen's component.
 */
public final class DaggerVerifyPhoneComponent {
    private final AppComponent appComponent;

    private DaggerVerifyPhoneComponent(Activity activity, AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(VerificationCodeFragment fragment) {
        // The repository is looked up and null-checked on every inject, so each presenter gets
        // whatever the AppComponent returns at that moment.
        fragment.presenter = new VerificationCodePresenter(Preconditions.checkNotNullFromComponent(appComponent.userRepository()));
    }

    public static final class Builder {
        private Activity activity;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerVerifyPhoneComponent build() {
            // The activity is checked first, and either one missing throws IllegalStateException
            // naming its type.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerVerifyPhoneComponent(activity, appComponent);
        }
    }
}
