/*
 * A Dagger component that depends on AppComponent and fills the fields of seven login fragments. A
 * fragment gets a builder from AppComponentHolder, which has already passed the app component in,
 * calls build, then calls the inject overload for its own type.
 */
package unnamed

import com.eldezo.driverApp.login.createpassword.CreateNewPasswordFragment
import com.eldezo.driverApp.login.forgotpassword.ForgotPasswordFragment
import com.eldezo.driverApp.login.forgotpassword.emailsent.EmailSentFragment
import com.eldezo.driverApp.login.foundaccount.FoundYourAccountFragment
import com.eldezo.driverApp.login.passwordreset.PasswordResetSentFragment
import com.eldezo.driverApp.login.signin.SignInFragment
import com.eldezo.driverApp.login.signup.SignUpFragment
import dagger.Component

/**
 * The login screens' presenters, made from the application's graph. DaggerLoginComponent is its
 * generated form.
 */
@Component(dependencies = [AppComponent::class])
interface LoginComponent {
    /**
     * Dagger chooses the overload by the argument's static type, so a fragment type not listed
     * here needs its own inject method.
     */
    fun inject(fragment: SignInFragment)
    fun inject(fragment: SignUpFragment)
    fun inject(fragment: ForgotPasswordFragment)
    fun inject(fragment: EmailSentFragment)
    fun inject(fragment: FoundYourAccountFragment)
    fun inject(fragment: PasswordResetSentFragment)
    fun inject(fragment: CreateNewPasswordFragment)

    @Component.Builder
    interface Builder {
        fun appComponent(appComponent: AppComponent): Builder
        fun build(): LoginComponent
    }
}

/**
 * Where the login screens get their component's builder from.
 */
object AppComponentHolder {
    fun instance(): AppComponentHolder = this

    /**
     * Each call starts a fresh builder; the caller must still call build.
     */
    fun builder(appComponent: AppComponent): LoginComponent.Builder =
        DaggerLoginComponent.builder().appComponent(appComponent)
}
