/*
 * Shows a one-button dialog through DialogHolder's dialog, logging an impression when shown and a
 * click on OK, where OK also starts an account update in the background.
 */
package unnamed

import android.content.Context
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.eldezo.driverApp.MainApplication
import com.lorvivik.R
import io.reactivex.schedulers.Schedulers

/**
 * Offers news and offers by e-mail after a sign-in where marketing is optional; closing it, either
 * way, goes on with onDismiss.
 */
class MarketingOfferDialog(
    context: Context,
    private val analytics: AnalyticsHelper,
    private val onDismiss: (() -> Unit)?
) : DialogHolder(context) {

    fun show() {
        analytics.trackImpression("MarketingOffer")
        dialog.run {
            title(R.string.title_marketingOffer)
            message(R.string.msg_marketingOffer)
            positiveButton(R.string.action_ok) {
                analytics.trackClick("MarketingOffer")
                // subscribeOn moves the account update to an IO thread and nothing waits for it,
                // so the dialog closes at once whatever the result.
                MainApplication.getAppComponent(context).userRepository()
                    .updateUserAccount(null, null, null, null, null, true)
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            // Inside this lambda onDismiss is the constructor's nullable function, not the
            // library's onDismiss; the safe call skips it when none was given.
            onDismiss { onDismiss?.invoke() }
            applyDefaultTextSizes()
            show()
        }
    }
}
