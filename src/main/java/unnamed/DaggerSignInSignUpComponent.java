/*
 * Gives the sign-in or sign-up fragment a view model factory rather than a ready view model. The
 * factory holds a method reference, so signInSignUpViewModel runs only when the factory invokes
 * it. Each such run builds a fresh use case chain over the AppComponent's user repository, logout,
 * campaign and user-data sources, plus its static feature flags. The builder's dependencies method
 * must be called before build.
 */
package unnamed;

import com.eldezo.driverApp.login.signinsignup.SignInSignUpFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of SignInSignUpComponent: the fragment's factory makes its view model with a
 * Google login use case over the application's user repository.
 */
public final class DaggerSignInSignUpComponent implements SignInSignUpComponent {
    private final AppComponent appComponent;

    private DaggerSignInSignUpComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static SignInSignUpComponent.Builder builder() {
        return new Builder();
    }

    private SignInSignUpViewModel signInSignUpViewModel() {
        // Read into a local so the login use case and the post-login use case it wraps share the
        // same repository instance from this call.
        UserRepository userRepository = Preconditions.checkNotNullFromComponent(this.appComponent.userRepository());
        GetUserAfterLoginUseCase getUserAfterLoginUseCase = new GetUserAfterLoginUseCase(userRepository,
                Preconditions.checkNotNullFromComponent(this.appComponent.logoutUseCase()),
                Preconditions.checkNotNullFromComponent(this.appComponent.campaignRepository()),
                Preconditions.checkNotNullFromComponent(this.appComponent.userDataUseCase()));
        return new SignInSignUpViewModel(new GoogleLoginUseCase(userRepository, getUserAfterLoginUseCase),
                Preconditions.checkNotNullFromComponent(this.appComponent.staticFeatureFlags()));
    }

    @Override
    public void inject(SignInSignUpFragment fragment) {
        // inject itself calls no AppComponent method; the method reference defers every lookup,
        // and any null it hits, to whenever the factory invokes it, and keeps this component
        // reachable from the fragment.
        fragment.viewModelProviderFactory = new ViewModelFactory<>(SignInSignUpViewModel.class, this::signInSignUpViewModel);
    }

    private static final class Builder implements SignInSignUpComponent.Builder {
        private AppComponent appComponent;

        @Override
        public Builder dependencies(AppComponent appComponent) {
            // Rejects null at once with NullPointerException; a second call overwrites the first.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public SignInSignUpComponent build() {
            // Throws IllegalStateException if dependencies was not called.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerSignInSignUpComponent(this.appComponent);
        }
    }
}
