/*
 * Wires the login flow's seven fragments to presenters built from the AppComponent's repositories
 * and managers. A caller sets the AppComponent on the builder, calls build, then calls inject on
 * each fragment, and inject writes the fragment's presenter field directly. The private factory
 * methods chain together: userRepository feeds getUserAfterLoginUseCase, both of those feed
 * loginUseCase, and forgotPasswordUseCase wraps the repository alone. The AppComponent reference
 * is the only state kept between injections.
 */
package unnamed;

import com.eldezo.driverApp.login.createpassword.CreateNewPasswordFragment;
import com.eldezo.driverApp.login.forgotpassword.ForgotPasswordFragment;
import com.eldezo.driverApp.login.forgotpassword.emailsent.EmailSentFragment;
import com.eldezo.driverApp.login.foundaccount.FoundYourAccountFragment;
import com.eldezo.driverApp.login.passwordreset.PasswordResetSentFragment;
import com.eldezo.driverApp.login.signin.SignInFragment;
import com.eldezo.driverApp.login.signup.SignUpFragment;

import dagger.internal.Preconditions;

/**
 * Generated form of LoginComponent. Nothing is scoped: each injection makes a new presenter and
 * use cases.
 */
public final class DaggerLoginComponent implements LoginComponent {
    /**
     * Parent graph that every dependency here is read from; the builder sets it once, and build
     * rejects a missing one, so it is never null.
     */
    private final AppComponent appComponent;

    private DaggerLoginComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static LoginComponent.Builder builder() {
        return new Builder();
    }

    private UserRepository userRepository() {
        // checkNotNullFromComponent throws NullPointerException if the AppComponent's provision
        // method returns null, so a null repository fails at injection rather than later inside a
        // use case.
        return Preconditions.checkNotNullFromComponent(this.appComponent.userRepository());
    }

    private GetUserAfterLoginUseCase getUserAfterLoginUseCase() {
        // Calls userRepository() again, so a login use case built on top of this gets its
        // repository through two separate AppComponent lookups.
        return new GetUserAfterLoginUseCase(userRepository(),
                Preconditions.checkNotNullFromComponent(this.appComponent.logoutUseCase()),
                Preconditions.checkNotNullFromComponent(this.appComponent.campaignRepository()),
                Preconditions.checkNotNullFromComponent(this.appComponent.userDataUseCase()));
    }

    private LoginUseCase loginUseCase() {
        return new LoginUseCase(userRepository(), getUserAfterLoginUseCase());
    }

    private ForgotPasswordUseCase forgotPasswordUseCase() {
        return new ForgotPasswordUseCase(userRepository());
    }

    @Override
    public void inject(SignInFragment fragment) {
        // Assigns the fragment's field directly and replaces any presenter it already held.
        fragment.presenter = new SignInPresenter(loginUseCase(), Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()));
    }

    @Override
    public void inject(SignUpFragment fragment) {
        // The account-creation use case gets its own LoginUseCase chain and shares no instances
        // with a sign-in fragment injected earlier.
        fragment.presenter = new SignUpPresenter(new CreateAccountAndLoginUseCase(userRepository(), loginUseCase()),
                Preconditions.checkNotNullFromComponent(appComponent.authenticationManager()));
    }

    @Override
    public void inject(ForgotPasswordFragment fragment) {
        // The forgot-password and found-your-account presenters each get a separate
        // ForgotPasswordUseCase over the same repository lookup.
        fragment.presenter = new ForgotPasswordPresenter(forgotPasswordUseCase());
    }

    @Override
    public void inject(EmailSentFragment fragment) {
        fragment.presenter = new EmailSentPresenter();
    }

    @Override
    public void inject(FoundYourAccountFragment fragment) {
        fragment.presenter = new FoundYourAccountPresenter(forgotPasswordUseCase());
    }

    @Override
    public void inject(PasswordResetSentFragment fragment) {
        fragment.presenter = new PasswordResetSentPresenter();
    }

    @Override
    public void inject(CreateNewPasswordFragment fragment) {
        // Takes the repository and the post-login use case directly, without going through
        // LoginUseCase.
        fragment.presenter = new CreateNewPasswordPresenter(userRepository(), getUserAfterLoginUseCase());
    }

    private static final class Builder implements LoginComponent.Builder {
        private AppComponent appComponent;

        @Override
        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with NullPointerException; calling this again overwrites the
            // earlier component.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public LoginComponent build() {
            // Throws IllegalStateException naming AppComponent when appComponent was never called,
            // so a missing dependency fails at build and not at the first inject.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerLoginComponent(this.appComponent);
        }
    }
}
