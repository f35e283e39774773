/*
 * Runs a login screen with email sign-in and sign-up, plus Google sign-in only while a static
 * feature flag is on. A finished Google account task becomes a login request run on an IO thread;
 * its states come back on the main thread to toggle the progress bar and end in an error message
 * or the view's success callback.
 */
package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class GoogleSignInPresenter(
        private val loginWithGoogleUseCase: GoogleLoginUseCase,
        private val staticFeatureFlags: StaticFeatureFlags
) : BasePresenter2<LoginView>(), GoogleSignInContract {

    private fun signInWithGoogle(googleIdToken: String, email: String, firstName: String, lastName: String) {
        loginWithGoogleUseCase.invoke(GoogleLoginUseCase.Params(googleIdToken, email, firstName, lastName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleSignInState(it) }
                .addTo(disposables)
    }

    private fun handleSignInState(t: RequestState<UserAccount>) {
        when (t) {
            is RequestState.Error -> onGoogleSignInError()
            is RequestState.Loading -> view?.setProgressBarVisible(true)
            is RequestState.Success -> onGoogleSignInSuccess(t.data)
        }
    }

    private fun onGoogleSignInError() {
        view?.setProgressBarVisible(false)
        view?.showLoginFailedError()
    }

    private fun onGoogleSignInSuccess(userAccount: UserAccount) {
        view?.setProgressBarVisible(false)
        // Outside the United States the success callback waits until the marketing offer dialog
        // calls back; elsewhere it is called at once.
        if(isOutsideUnitedStates()) {
            view?.showMarketingOfferDialog {
                view?.onLoginSuccessful(userAccount)
            }
        }else {
            view?.onLoginSuccessful(userAccount)
        }
    }

    override fun onEmailSignInClicked() {
        view?.trackClick("SignIn")
        view?.navigateToEmailSignIn()
    }

    override fun onEmailSignUpClicked() {
        view?.trackClick("SignUp")
        view?.navigateToEmailSignUp()
    }

    /**
     * A task with no account does nothing; a missing token, email or name part is sent as an empty
     * string rather than null.
     */
    override fun onGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        completedTask.getAccountOrNull()?.run {
            signInWithGoogle(
                    idToken ?: "",
                    email ?: "",
                    givenName ?: "",
                    familyName ?: ""
            )
        }
    }

    override fun start() {
        if (staticFeatureFlags.isEnabled()) {
            view?.showGoogleSignIn()
        } else {
            view?.hideGoogleSignIn()
        }
    }

    override fun onGoogleSignInClicked() {
        view?.trackClick("GoogleSignIn")
        view?.launchGoogleAccountSelectActivity()
    }

    /**
     * Impressions are logged for the buttons shown, the Google one only when the same flag that
     * start() checks to show it is on.
     */
    override fun onStop() {
        super.onStop()
        view?.trackPageView()
        view?.trackImpression("SignUp")
        view?.trackImpression("SignIn")
        if (staticFeatureFlags.isEnabled()) {
            view?.trackImpression("GoogleSignIn")
        }
    }
}
