/*
 * Turns login and phone verification status into states for a verify-phone UI. While logged out it
 * shows a sign-in button. Once logged in it shows a verify button or a verified state.
 */
package unnamed

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class VerifyPhoneStateProvider(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: AccountService2
) : ObservableProvider<VerifyPhoneState>() {

    fun observeVerifyPhoneState(): Observable<VerifyPhoneState> {
        // No delay when the user is already logged in, 200ms otherwise.
        val verifyPhoneDelayMillis = if (authenticationManager.isLoggedInNow()) 0L else 200L
        // takeUntil completes after the first true, so at most one verification load starts, and
        // each earlier false yields SignInButton.
        return authenticationManager.isLoggedIn()
            .takeUntil { isLoggedIn -> isLoggedIn }
            .flatMap { isLoggedIn ->
                if (isLoggedIn) {
                    loadVerifyPhoneState(verifyPhoneDelayMillis)
                } else {
                    Observable.just<VerifyPhoneState>(VerifyPhoneState.SignInButton)
                }
            }
    }

    private fun loadVerifyPhoneState(delay: Long): Observable<VerifyPhoneState> {
        // Shared by one load's emissions. With false then true, the output is VerifyButton(false),
        // then VerifyButton(true), not Verified.
        var hasShownVerifyButton = false

        return Observable.timer(delay, TimeUnit.MILLISECONDS)
            .flatMap {
                userRepository.isPhoneVerified()
            }.takeUntil { isVerified -> isVerified }
            .map { isVerified ->
                when {
                    !isVerified -> {
                        hasShownVerifyButton = true
                        VerifyPhoneState.VerifyButton(isVerified)
                    }
                    isVerified && hasShownVerifyButton -> VerifyPhoneState.VerifyButton(isVerified)
                    else -> VerifyPhoneState.Verified
                }
            }
    }
}
