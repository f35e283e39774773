/*
 * Produces a referral share-link model for a user account by registering the user with the
 * Saasquatch SDK, and falls back to fetching the existing user when registration fails with a 4xx
 * status. fetchLinks builds a user JSON and an HS256-signed token. Both carry a referral code made
 * as a zero-padded hex MD5 of the account email, and the provider emits the model parsed from the
 * response's "shareLinks" object. A successful parse is cached in links, so later subscriptions
 * emit it without calling the SDK. Status 0 becomes an IOException, and other failures are logged
 * to the crash reporter and emitted as a SaasquatchException.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.auth0.jwt.Algorithm
import com.auth0.jwt.JWTSigner
import com.lorvivik.R
import com.ixlarix.android.sdk.Arrive
import com.saasquatch.android.Saasquatch
import com.eldezo.driverApp.model.SaasquatchLinksModel
import com.eldezo.driverApp.utils.exceptions.SaasquatchException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class SaasquatchLinksProvider(private val context: Context,
                              private val crashReporter: ErrorLogger) : LinksProvider {

    /**
     * Cache shared by fetchLinks and getUser; it is written only after a non-null parse and is
     * never cleared here.
     */
    private var links: SaasquatchLinksModel? = null

    private fun buildUserJson(account: UserAccount, referralCode: String): JSONObject {
        val user = JSONObject()
        try {
            user.put("id", account.id)
            user.put("accountId", account.id)
            user.put("email", account.email)
            user.put("firstName", account.firstName)
            user.put("lastName", account.lastName)
            user.put("locale", getLocale())
            user.put("referralCode", referralCode)
        } catch (e: JSONException) {
            // A failed put leaves the object holding only the fields added before it, and that
            // partial object is still returned.
            crashReporter.logException(e, true)
            e.printStackTrace()
        }

        return user
    }

    private fun getApiKey(): String {
        return context.getString(R.string.saasquatch_api_key)
    }

    private fun getLocale(): Locale {
        // From Android N on, the configuration holds a LocaleList whose first entry is the
        // top-priority locale; older versions expose only the single deprecated field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }

    private fun getReferralCode(custId: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(custId.toByteArray())
            // Signum 1 reads the digest as non-negative, so toString(16) has no minus sign but
            // drops leading zeros: a digest starting with byte 0x0A yields 31 chars, and the loop
            // pads it back to 32.
            val bigInt = BigInteger(1, digest)
            var md5 = bigInt.toString(16)
            // Now we need to zero pad it if you actually want the full 32 chars.
            while (md5.length < 32) {
                md5 = "0$md5"
            }
            md5
        } catch (e: NoSuchAlgorithmException) {
            // The caller then gets an empty referral code.
            crashReporter.logException(e, true)
            e.printStackTrace()
            ""
        }

    }

    /**
     * Resolved from resources on every access, not stored.
     */
    private val saasquatchTenant: String
        get() = context.getString(R.string.saasquatch_tenant)

    /**
     * Same user fields as buildUserJson except the locale, nested under a "user" claim; the API
     * key is the HMAC secret.
     */
    private fun getToken(account: UserAccount, referralCode: String): String {
        val signer = JWTSigner(getApiKey())
        val claims = HashMap<String, Any>()
        val userClaims = HashMap<String, Any>()
        userClaims["id"] = account.id
        userClaims["accountId"] = account.id
        userClaims["email"] = account.email
        userClaims["firstName"] = account.firstName
        userClaims["lastName"] = account.lastName
        userClaims["referralCode"] = referralCode

        claims["user"] = userClaims

        val options = JWTSigner.Options()
        options.setAlgorithm(Algorithm.HS256)

        return signer.sign(claims, options)
    }

    override fun fetchLinks(account: UserAccount): Observable<SaasquatchLinksModel> {

        // Built when fetchLinks is called; the token below recomputes the same referral code from
        // the same email.
        val userInfo = buildUserJson(account, getReferralCode(account.email))

        // The body runs on each subscription, so the cache check happens at subscribe time rather
        // than when fetchLinks is called.
        return Observable.create { emitter ->
            links.let {
                if (it == null) {
                    Saasquatch.registerUser(saasquatchTenant,
                            account.id.toString(),
                            account.id.toString(),
                            getToken(account, getReferralCode(account.email)),
                            userInfo,
                            context) { jsonObject, errorDescription, status ->
                        val links = parseLinks(jsonObject)
                        if (links != null) {
                            this.links = links
                            emitter.onNext(links)
                        } else if (status != null && status in 400..499) {
                            // The same emitter goes to getUser, so that call's value or error
                            // answers this subscription.
                            getUser(account, emitter)
                        } else if (status != null && status == 0) {
                            // Status 0 is reported as a network failure rather than a Saasquatch
                            // error.
                            emitter.onError(IOException("Saasquatch Network Error"))
                        } else {
                            // Reached by a null status and by any status other than 0 or 4xx, such
                            // as 5xx.
                            val saasquatchException = SaasquatchException("Error Registering User")

                            logSaasquatchError(crashReporter, saasquatchException, jsonObject, errorDescription, status)

                            emitter.onError(saasquatchException)
                        }
                    }
                } else {
                    emitter.onNext(it)
                }
            }
        }
    }

    /**
     * No 4xx fallback here: every failure except status 0 is logged and emitted as an error.
     */
    private fun getUser(account: UserAccount, emitter: ObservableEmitter<SaasquatchLinksModel>) {
        Saasquatch.getUser(saasquatchTenant,
                account.id.toString(),
                account.id.toString(),
                getToken(account, getReferralCode(account.email)),
                context) { jsonObject, errorDescription, status ->
            val links = parseLinks(jsonObject)
            if (links != null) {
                this.links = links
                emitter.onNext(links)
            } else if (status != null && status == 0) {
                emitter.onError(IOException("Saasquatch Network Error"))
            } else {
                val saasquatchException = SaasquatchException("Error Getting User")

                logSaasquatchError(crashReporter, saasquatchException, jsonObject, errorDescription, status)

                emitter.onError(saasquatchException)
            }
        }
    }

    private fun logSaasquatchError(crashReporter: ErrorLogger, e: SaasquatchException, jsonObject: JSONObject?, errorDescription: String?, status: Int?) {
        // Kotlin's toString on a null receiver returns "null", so null arguments are logged as
        // that text instead of throwing.
        crashReporter.logEvent("saasquatch_error_json", jsonObject.toString())
        crashReporter.logEvent("saasquatch_error_description", errorDescription.toString())
        crashReporter.logEvent("saasquatch_error_status", status.toString())
        crashReporter.logException(e, true)
    }

    /**
     * Returns null when jsonObject is null, when it has no "shareLinks" object, or when the Moshi
     * adapter yields null.
     */
    private fun parseLinks(jsonObject: JSONObject?): SaasquatchLinksModel? {
        var saasquatchLinksModel: SaasquatchLinksModel? = null
        if (jsonObject != null) {
            // optJSONObject gives null when "shareLinks" is absent, so no model is returned.
            val links = jsonObject.optJSONObject("shareLinks") ?: return null
            val jsonAdapter = Arrive.moshi.adapter(SaasquatchLinksModel::class.java)
            saasquatchLinksModel = jsonAdapter.fromJson(links.toString())
        }
        return saasquatchLinksModel
    }
}
