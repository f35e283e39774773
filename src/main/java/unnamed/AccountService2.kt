/*
 * Declares the account contract: the signed-in account, a login flag, sign-in and authentication
 * calls that yield a Token, profile and registration calls that yield a UserAccount, and
 * password-reset and verification requests that yield an EmptyResponse.
 */
package unnamed

import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable

/**
 * Every operation returns an Observable of RequestState, so results and failures arrive through the
 * stream, not as return values.
 */
interface AccountService2 {
    /**
     * Exposed as a stream, so subscribers get each RequestState of the account rather than a
     * single snapshot.
     */
    val account: Observable<RequestState<UserAccount>>
    fun observeLoggedIn(): Observable<Boolean>
    /**
     * Returns nothing, so callers cannot tell from this call whether clearing finished.
     */
    fun clearAccount()
    fun signIn(
        username: String,
        password: String,
        grantType: String,
        scope: String
    ): Observable<RequestState<Token>>
    fun requestPasswordReset(email: String): Observable<RequestState<EmptyResponse>>
    fun authenticate(username: String, password: String): Observable<RequestState<Token>>
    fun authenticateWithCode(code: String): Observable<RequestState<Token>>
    /**
     * All three values are required strings, with no nullable option for a missing username.
     */
    fun authenticateWithSocial(
        authMode: String,
        socialToken: String,
        username: String
    ): Observable<RequestState<Token>>

    fun fetchUserProfile(forceRefresh: Boolean): Observable<RequestState<UserAccount>>
    /**
     * Every parameter defaults to null, so callers can pass only the fields they name, for example
     * updateUserAccount(phone = "123").
     */
    fun updateUserAccount(
        firstName: String? = null,
        lastName: String? = null,
        phone: String? = null,
        email: String? = null,
        password: String? = null,
        optInForMarketing: Boolean? = null
    ): Observable<RequestState<UserAccount>>

    fun resendVerification(email: String): Observable<RequestState<EmptyResponse>>
    fun registerUser(
        firstName: String,
        lastName: String,
        phoneNumber: String,
        emailAddress: String,
        password: String,
        isOptInForMarketing: Boolean
    ): Observable<RequestState<UserAccount>>

    fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Observable<RequestState<UserAccount>>
}
