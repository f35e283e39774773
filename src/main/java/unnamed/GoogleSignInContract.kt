package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

/**
 * The signed-out ACCOUNT tab: sign in or up by e-mail, or with a Google account.
 */
interface GoogleSignInContract : BasePresenter<LoginView> {
    fun start()
    fun onEmailSignInClicked()
    fun onEmailSignUpClicked()
    fun onGoogleSignInClicked()
    fun onGoogleSignInResult(completedTask: Task<GoogleSignInAccount>)
}
