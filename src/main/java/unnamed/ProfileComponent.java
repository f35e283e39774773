/*
 * Builds the profile screen's component from an AppComponent and uses it to give ProfileFragment a
 * presenter. The Builder must receive a non-null AppComponent before build, and each inject call
 * creates a new ProfilePresenter around the app's user repository.
 */
package unnamed;

import com.eldezo.driverApp.profile.ProfileFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of the profile screen's component.
 */
public final class ProfileComponent {
    private final AppComponent appComponent;

    private ProfileComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ProfileFragment fragment) {
        // This throws if the AppComponent returns a null repository, rather than creating a
        // presenter without one.
        fragment.presenter = new ProfilePresenter(Preconditions.checkNotNullFromComponent(appComponent.userRepository()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A null argument is rejected here, at the call, not later in build.
         */
        public Builder mainAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ProfileComponent build() {
            // This fails if mainAppComponent was never called on this builder.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ProfileComponent(appComponent);
        }
    }
}
