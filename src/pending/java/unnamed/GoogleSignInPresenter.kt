package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class GoogleSignInPresenter(
        private val loginWithGoogleUseCase: GoogleLoginUseCase,
        private val staticFeatureFlags: StaticFeatureFlags
) : RxBasePresenter<LoginView>(), GoogleSignInContract {

    private fun signInWithGoogle(googleIdToken: String, email: String, firstName: String, lastName: String) {
        // The use case runs on the io scheduler and its results arrive on the main thread, because
        // the handlers touch the view. The subscription is held in disposables.
        loginWithGoogleUseCase.invoke(GoogleLoginUseCase.Params(googleIdToken, email, firstName, lastName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleSignInState(it) }
                .addTo(disposables)
    }

    private fun handleSignInState(t: RequestState<UserAccount>) {
        // Loading shows the progress bar. Error and Success both hide it before acting.
        when (t) {
            is RequestState.Error -> onGoogleSignInError()
            is RequestState.Loading -> view?.isProgressBarVisible = true
            is RequestState.Success -> onGoogleSignInSuccess(t.data)
        }
    }

    private fun onGoogleSignInError() {
        view?.isProgressBarVisible = false
        view?.showLoginFailedError()
    }

    private fun onGoogleSignInSuccess(userAccount: UserAccount) {
        view?.isProgressBarVisible = false
        // Outside the United States, finishing the login is deferred to the marketing dialog's
        // callback.
        if(isOutsideUnitedStates()) {
            view?.showMarketingOfferDialog {
                view?.onLoginSuccessful(userAccount)
            }
        }else {
            view?.onLoginSuccessful(userAccount)
        }
    }

    override fun onEmailSignInClicked() {
        view?.trackScreenView("SignIn")
        view?.navigateToEmailSignIn()
    }

    override fun onEmailSignUpClicked() {
        view?.trackScreenView("SignUp")
        view?.navigateToEmailSignUp()
    }

    override fun onGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // When no account comes from the task, nothing happens and no progress or error is shown.
        // Null fields are replaced by empty strings.
        GoogleSignInHelper.signedInAccountFromTask(completedTask)?.run {
            signInWithGoogle(
                    C() ?: "",
                    s() ?: "",
                    w() ?: "",
                    v() ?: ""
            )
        }
    }

    override fun start() {
        if (staticFeatureFlags.isGoogleSignInEnabled()) {
            view?.showGoogleSignIn()
        } else {
            view?.hideGoogleSignIn()
        }
    }

    override fun onGoogleSignInClicked() {
        view?.trackScreenView("GoogleSignIn")
        view?.launchGoogleAccountSelectActivity()
    }

    override fun onStop() {
        super.onStop()
        view?.endSession()
        view?.stopTrackingScreenView("SignUp")
        view?.stopTrackingScreenView("SignIn")
        // This mirrors start(): the GoogleSignIn screen is tracked only when the flag lets its
        // button be shown.
        if (staticFeatureFlags.isGoogleSignInEnabled()) {
            view?.stopTrackingScreenView("GoogleSignIn")
        }
    }
}
