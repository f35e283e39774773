/*
 * Wraps account and OAuth network calls as Rx Observables that emit RequestState values, and keeps
 * the local account store and authenticationManager in step with successful results. Each network
 * method runs its call inside rxObservable when subscribed, converts the NetworkResponse with
 * toRequestState, and catches any Throwable, logs it and emits an error state instead of failing
 * the stream. Calls that return an account map it with accountMapper, persist it through
 * saveAccount, then map it with accountEntityMapper before it reaches callers. fetchUserProfile
 * joins the local DAO stream with the remote load.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.auth.OAuthService
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.account.AccountService
import com.ixlarix.android.sdk.common.EmptyResponse
import com.eldezo.driverApp.data.local.database.user.AccountDao
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxObservable
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class UserRepositoryImpl(
    private val authenticationManager: AuthenticationManager,
    private val oAuthService: OAuthService,
    private val accountService: AccountService,
    private val accountDao: AccountDao,
    private val accountMapper: AccountModelMapper,
    private val accountEntityMapper: AccountEntityMapper,
    private val crashReporter: ErrorLogger
) : UserRepository {

    /**
     * Runs only on a successful response. It copies email and identifier into
     * authenticationManager before the DAO update, so the two stay in step with the stored row.
     */
    private fun saveAccount(account: AccountEntity) {
        authenticationManager.email = account.email
        authenticationManager.identifier = account.accountId.toString()
        accountDao.update(account)
    }

    override fun clearAccount() {
        accountDao.deleteAll()
    }

    /**
     * Reads the first element of each emitted list. An empty list, or a null first element, maps
     * to false rather than failing.
     */
    override fun isPhoneVerified(): Observable<Boolean> = accountDao.observeLoginStates()
            .map {
                it.getOrNull(0) ?: false
            }

    override fun loadUserAccountRemote(): Observable<RequestState<UserAccount>> = rxObservable<RequestState<UserAccount>> {
        val response = try {
            // The order matters. The response is mapped to an entity, saved only when it is a
            // Success, then mapped back to a model, so callers get the same data that was stored.
            // No loading state is sent before this result.
            accountService.getAccount().map { accountMapper.map(it) }.apply { if (this is NetworkResponse.Success) saveAccount(this.body) }.map { accountEntityMapper.map(it) }.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    override fun loginWithGoogle(googleIdToken: String, email: String, firstName: String, lastName: String): Observable<RequestState<Token>> = rxObservable<RequestState<Token>> {
        // Loading is emitted before the network call, so subscribers see progress and then exactly
        // one result.
        send(RequestState.loading())
        val response = try {
            oAuthService.loginWithGoogle(googleIdToken, email, firstName, lastName).apply {
                if (this is NetworkResponse.Success) {
                    // Only the email is recorded here, and only on Success. Failures leave
                    // authenticationManager untouched.
                    authenticationManager.email = email
                }
            }.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    override fun forgotPassword(email: String): Observable<RequestState<EmptyResponse>> = rxObservable<RequestState<EmptyResponse>>{
        val response = try {
            accountService.forgotPassword(email).toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    override fun login(email: String, password: String): Observable<RequestState<Token>> = rxObservable<RequestState<Token>> {
        send(RequestState.loading())
        val response = try {
            oAuthService.login(email, password).apply {
                if (this is NetworkResponse.Success) {
                    authenticationManager.email = email
                }
            }.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    /**
     * Completes synchronously with no network call. Expiry is one day from now in milliseconds,
     * and updateTokens receives it in seconds. For example, now = 1_000_000_000_000 gives date =
     * 1_000_086_400_000, which is passed as 1_000_086_400.
     */
    override fun authenticateWithCode(bearerToken: String): Observable<RequestState<Token>> {
        val now = System.currentTimeMillis()
        val expiresIn = TimeUnit.DAYS.toMillis(1)
        val date = now + expiresIn
        val token = Token(bearerToken, now, expiresIn)
        authenticationManager.updateTokens(bearerToken, "", date / 1000)
        authenticationManager.email = ""
        return Observable.just(RequestState.success(token))
    }

    override fun resetPassword(resetToken: String, email: String, password: String): Observable<RequestState<Token>> = rxObservable<RequestState<Token>> {
        val response = try {
            // The service takes email, password, resetToken, which differs from this method's
            // parameter order.
            accountService.resetPassword(email, password, resetToken).toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    /**
     * The local account is emitted as a success state. Building loadUserAccountRemote() here
     * starts no request, because rxObservable is cold and the call runs only when subscribed.
     */
    override fun fetchUserProfile(refresh: Boolean): Observable<RequestState<UserAccount>> = accountDao.getAccount()
        .map { accountEntityMapper.map(it) }
        .toObservable()
        .map { RequestState.success(it) }
        .withRefresh(refresh, loadUserAccountRemote())

    override fun updateUserAccount(email: String?, firstName: String?, lastName: String?, phoneNumber: String?, password: String?, marketingAllowed: Boolean?): Observable<RequestState<UserAccount>> = rxObservable<RequestState<UserAccount>> {
        val response = try {
            // Each nullable field is forwarded as given. The service expects password before
            // phoneNumber, unlike this method's signature. The returned account is saved exactly
            // as in loadUserAccountRemote.
            accountService.updateAccount(email, firstName, lastName, password, phoneNumber, marketingAllowed).map { accountMapper.map(it) }.apply { if (this is NetworkResponse.Success) saveAccount(this.body) }.map { accountEntityMapper.map(it)}.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }


    override fun sendPhoneVerification(phoneNumber: String): Observable<RequestState<EmptyResponse>> = rxObservable<RequestState<EmptyResponse>> {
        val response = try {
            // No account comes back here, so nothing is saved and no loading state is emitted.
            accountService.sendPhoneVerification(phoneNumber).toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    override fun createAccountAndLogin(email: String, firstName: String, lastName: String, phoneNumber: String?, password: String, marketingAllowed: Boolean): Observable<RequestState<UserAccount>> = rxObservable<RequestState<UserAccount>> {
        val response = try {
            // The newly created account is persisted through saveAccount on Success, which also
            // sets the email and identifier in authenticationManager.
            accountService.createAccount(email, firstName, lastName, password, phoneNumber, marketingAllowed).map { accountMapper.map(it) }.apply { if (this is NetworkResponse.Success) saveAccount(this.body) }.map { accountEntityMapper.map(it) }.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }

    override fun submitPhoneVerificationCode(phoneNumber: String, verificationCode: String): Observable<RequestState<UserAccount>> = rxObservable<RequestState<UserAccount>> {
        val response = try {
            // The server's account after verification is stored locally, so DAO observers such as
            // isPhoneVerified can pick up the change.
            accountService.submitPhoneVerificationCode(phoneNumber, verificationCode).map { accountMapper.map(it) }.apply { if (this is NetworkResponse.Success) saveAccount(this.body) }.map { accountEntityMapper.map(it) }.toRequestState()
        } catch (t: Throwable) {
            crashReporter.logException(t, false)
            RequestState.error(t)
        }
        send(response)
    }
}
