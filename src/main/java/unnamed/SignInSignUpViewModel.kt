package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The sign-in landing: which button was pressed (0 Google, 1 e-mail sign-in, 2 sign-up, delivered
 * once each), whether Google sign-in shows, and the Google sign-in's progress.
 */
class SignInSignUpViewModel(
    private val googleLoginUseCase: GoogleLoginUseCase,
    staticFeatureFlags: StaticFeatureFlags
) : ViewModel() {

    var phoneRequired = false

    val clickActions = MutableLiveData<Int?>()
    val isGoogleSignInEnabled = MutableLiveData(staticFeatureFlags.isEnabled())
    val googleSignInState = MutableLiveData<RequestState<UserAccount>>()

    private val disposables = CompositeDisposable()

    fun onGoogleSignInClicked() = click(0)

    fun onEmailSignInClicked() = click(1)

    fun onEmailSignUpClicked() = click(2)

    /**
     * A press is handled once: the value is cleared again, so a view observing anew sees nothing.
     */
    private fun click(action: Int) {
        clickActions.value = action
        clickActions.value = null
    }

    /**
     * Signs in through the server with the Google account that the sign-in service handed back.
     */
    fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        val account = task.getAccountOrNull()
        if (account == null) {
            googleSignInState.value = RequestState.error(IllegalStateException("Google sign-in failed"))
            return
        }
        googleLoginUseCase.invoke(
            GoogleLoginUseCase.Params(
                account.idToken ?: "",
                account.email ?: "",
                account.givenName ?: "",
                account.familyName ?: ""
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { googleSignInState.value = it }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
