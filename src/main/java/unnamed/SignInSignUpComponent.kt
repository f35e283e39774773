package unnamed

import com.eldezo.driverApp.login.signinsignup.SignInSignUpFragment
import dagger.Component

/**
 * The sign-in landing's view model factory, made from the application's graph.
 * DaggerSignInSignUpComponent is its generated form.
 */
@Component(dependencies = [AppComponent::class])
interface SignInSignUpComponent {
    fun inject(fragment: SignInSignUpFragment)

    @Component.Builder
    interface Builder {
        fun dependencies(appComponent: AppComponent): Builder
        fun build(): SignInSignUpComponent
    }
}
