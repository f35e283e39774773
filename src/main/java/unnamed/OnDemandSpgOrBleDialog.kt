/*
 * Shows a modal offering two ways to open the location flow: one card passes the source "spg" and
 * the other passes no source, and both log a click and then dismiss. Click and analytics tracking
 * go to the host fragment, which is looked up on each access and skipped when there is none.
 * Page-view and impression events are sent from a completed Completable observed on the main
 * thread, so they run on a later main-thread turn.
 */
package unnamed

import android.content.Context
import com.lorvivik.R
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class OnDemandSpgOrBleDialog(
        private val context: Context,
        private val location: LocationModel
) : DialogHolder(context) {

    private val disposables = CompositeDisposable()

    fun show() {
        dialog.customView(R.layout.dialog_ondemand_spg_or_ble)
        dialog.applyDefaultTextSizes()
        dialog.show()
        dialog.findViewById<MaterialCardView>(R.id.spgButton)
                .setOnClickListener {
                    startLocationIntent("spg")
                    hostFragment?.also { it.trackClick("GoToScan") }
                    dialog.dismiss()
                }
        dialog.findViewById<MaterialCardView>(R.id.bleButton)
                .setOnClickListener {
                    startLocationIntent()
                    hostFragment?.also { it.trackClick("GoToBLE") }
                    dialog.dismiss()
                }

        dialog.findViewById<MaterialButton>(R.id.dismissButtonn)
                .setOnClickListener { dialog.dismiss() }

        disposables += Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    sendPageViewAnalytics()
                }

    }

    private fun sendPageViewAnalytics() {
        if(hostFragment != null){
            hostFragment?.also { it.trackEvent("PageView", "SPGBLEPopup", "Modal", null, hashMapOf()) }
            hostFragment?.also { it.trackImpression("GoToScan") }
            hostFragment?.also { it.trackImpression("GoToBLE") }
        }
    }

    private val hostFragment: BaseFragment?
        get() {
            // Only a BaseFragmentActivity context yields a fragment; any other context, or no
            // current fragment, gives null.
            return (context as? BaseFragmentActivity)?.currentFragment
        }

    private fun startLocationIntent(locationSource: String? = null) {
        // The intent is built from the context, the location model and the source, and the
        // activity starts from this dialog's context.
        context.startActivity(FrictionFreeActivityLauncher.createLocationIntent(context, location, locationSource))
    }

    companion object
}
