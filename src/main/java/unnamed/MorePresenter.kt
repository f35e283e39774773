/*
 * Declares the calls the MORE tab's HomeView-bound presenter takes: a start call, one handler per
 * tap, and a handler that receives the finished Google sign-in Task.
 */
package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

/**
 * The MORE tab: its sign-in header and its cards.
 */
interface MorePresenter : BasePresenter<HomeView> {
    fun start()
    fun onSignInClicked()
    fun onSignUpClicked()
    fun onGoogleSignInClicked()
    fun onGoogleAccountResult(completedTask: Task<GoogleSignInAccount>)
    fun onReferFriendsClicked()
    fun onRatePwAppClicked()
    fun onHelpClicked()
    fun onEmailUsClicked()
    fun onMyParkingClick()
    fun onScanClicked()
}
