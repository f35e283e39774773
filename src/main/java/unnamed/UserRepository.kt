/*
 * Account and sign-in operations: each server call is an Observable of request states, while the
 * account is also held locally.
 */
package unnamed

import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable

/**
 * The user's account and sign-in: the server's answers as request states, the account kept locally.
 */
interface UserRepository {
    fun clearAccount()
    fun isPhoneVerified(): Observable<Boolean>
    /**
     * Loads the account from the server; fetchUserProfile takes a refresh flag instead.
     */
    fun loadUserAccountRemote(): Observable<RequestState<UserAccount>>
    fun loginWithGoogle(googleIdToken: String, email: String, firstName: String, lastName: String): Observable<RequestState<Token>>
    fun forgotPassword(email: String): Observable<RequestState<EmptyResponse>>
    fun login(email: String, password: String): Observable<RequestState<Token>>
    fun resetPassword(resetToken: String, email: String, password: String): Observable<RequestState<Token>>
    fun fetchUserProfile(refresh: Boolean): Observable<RequestState<UserAccount>>
    /**
     * Every field is nullable, so a caller can pass only the fields it changes.
     */
    fun updateUserAccount(email: String?, firstName: String?, lastName: String?, phoneNumber: String?, password: String?, marketingAllowed: Boolean?): Observable<RequestState<UserAccount>>
    fun sendPhoneVerification(phoneNumber: String): Observable<RequestState<EmptyResponse>>
    /**
     * The phone number may be null; the other sign-up fields are required.
     */
    fun createAccountAndLogin(email: String, firstName: String, lastName: String, phoneNumber: String?, password: String, marketingAllowed: Boolean): Observable<RequestState<UserAccount>>
    /**
     * Answers with the account rather than an empty response, unlike sendPhoneVerification.
     */
    fun submitPhoneVerificationCode(phoneNumber: String, verificationCode: String): Observable<RequestState<UserAccount>>
    /**
     * Exchanges a bearer token for a sign-in token, like login and resetPassword.
     */
    fun authenticateWithCode(bearerToken: String): Observable<RequestState<Token>>
}
