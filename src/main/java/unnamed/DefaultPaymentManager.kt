package unnamed

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Which kind of payment the user chose as default: a saved card ("CREDIT_CARD", the default),
 * Google Pay ("ANDROID_PAY") or PayPal ("PAYPAL"). Kept in the app's preferences.
 */
class DefaultPaymentManager(context: Context) {
    private val prefs = context.getSharedPreferences("default_payment", Context.MODE_PRIVATE)
    private val changes = BehaviorRelay.createDefault(prefs.getString(KEY, CREDIT_CARD)!!)

    var defaultPaymentMethod: String
        get() = prefs.getString(KEY, CREDIT_CARD)!!
        set(value) {
            prefs.edit().putString(KEY, value).apply()
            changes.accept(value)
        }

    val defaultPaymentMethodObservable: Observable<String>
        get() = changes

    val isCreditCardDefault: Boolean
        get() = defaultPaymentMethod == CREDIT_CARD

    val isGooglePayDefault: Boolean
        get() = defaultPaymentMethod == GOOGLE_PAY

    val isPayPalDefault: Boolean
        get() = defaultPaymentMethod == PAYPAL

    private companion object {
        const val KEY = "default_payment_method"
        const val CREDIT_CARD = "CREDIT_CARD"
        const val GOOGLE_PAY = "ANDROID_PAY"
        const val PAYPAL = "PAYPAL"
    }
}
