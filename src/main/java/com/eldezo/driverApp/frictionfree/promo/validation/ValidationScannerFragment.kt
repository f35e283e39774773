/*
 * Hosts a barcode scanner screen that applies a discount or validation to a ticket, reusing the
 * camera, error and permission handling it inherits. One of the three companion factories stores
 * the ticket type plus exactly one source in the arguments: a ticket id, a scanned ticket or a
 * location id. onInitDagger injects the presenter and then passes those arguments straight to
 * presenter.initialize. Each decoded code goes to presenter.handleScannedCode. The presenter
 * answers through the ValidationScannerView methods, which either show an error or finish the
 * activity with a result intent.
 */
package com.eldezo.driverApp.frictionfree.promo.validation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.google.zxing.BarcodeFormat
import com.eldezo.driverApp.frictionfree.scanner.BaseScannerFragment
import javax.inject.Inject
import unnamed.ArgumentPairs
import unnamed.ComponentProvider
import unnamed.requireString
import unnamed.ScannedTicket
import unnamed.ValidationPresenter
import unnamed.ValidationScannerView
import unnamed.bundleOf

class ValidationScannerFragment : BaseScannerFragment(), ValidationScannerView {
    @Inject
    lateinit var presenter: ValidationPresenter

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.bindView(this)
    }

    override fun onInitDagger() {
        super.onInitDagger()
        ComponentProvider.builder().appComponent(mainAppComponent)
            .fragment(this)
            .activity(requireActivity())
            .build().inject(this)

        // Every companion factory stores this key, so a fragment built through them always has a
        // ticket type.
        val ticketType: String = requireArguments().requireString("extra_ticket_type")

        // locationId and scannedTicket stay null unless the fragment came from createForLocation
        // or createForScannedTicket.
        val locationId: String? = requireArguments().getString("extra_location_id")
        val scannedTicket: ScannedTicket? = requireArguments().getParcelable("extra_scanned_ticket")
        // The containsKey check is needed because Bundle.getLong returns 0 for a missing key.
        // Without it, a fragment made by createForLocation would pass ticket id 0 instead of null.
        val ticketId: Long? =
            if (requireArguments().containsKey("extra_ticket")) requireArguments().getLong(
                "extra_ticket"
            ) else null
        // When the fragment comes from a factory, exactly one of the first three arguments is
        // non-null.
        presenter.initialize(ticketId, locationId, scannedTicket, ticketType)

    }

    /**
     * The base class calls this only while its error panel is hidden, so the presenter never sees
     * scans made under an error.
     */
    override fun onCodeScanned(format: BarcodeFormat, value: String) {
        presenter.handleScannedCode(format, value)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.unbindView()
    }

    /**
     * The base class reads this once in onViewCreated to set the title text.
     */
    override val toolbarTitle: String
        get() = getString(R.string.title_scanQrCodeToApplyDiscount)

    /**
     * Goes through the base showErrorMessage, which fades in the error panel. Scans are not
     * delivered to onCodeScanned until the panel is dismissed.
     */
    override fun showValidationNotAccepted() {
        val title: String = getString(R.string.error_validationNotAccepted)
        val description: String = getString(R.string.error_somethingWentWrongTryScanningAgain)
        showErrorMessage(title, description)
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity. Otherwise the code is
     * returned under "promo_code_result_extra" with RESULT_OK.
     */
    override fun closeActivityAndReturnResult(spgVerifiedPromoCode: String) {
        val activity: Activity? = getActivity()
        if (activity != null) {
            val data = Intent()
            data.putExtra("promo_code_result_extra", spgVerifiedPromoCode)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }

    /**
     * This overload returns the updated ticket under its own key, "scanned_ticket_result_extra",
     * so the caller can tell the two kinds of result apart.
     */
    override fun closeActivityAndReturnResult(updatedTicket: Ticket) {
        val activity: Activity? = getActivity()
        if (activity != null) {
            val data = Intent()
            data.putExtra("scanned_ticket_result_extra", updatedTicket)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }

    companion object {
        /**
         * Each factory sets two arguments: its own source key and "extra_ticket_type".
         * onInitDagger reads them back.
         */
        fun createForTicketId(ticketId: Long, ticketType: String): ValidationScannerFragment {
            val fragment: ValidationScannerFragment = ValidationScannerFragment()
            val args: Bundle = bundleOf(
                ArgumentPairs.create("extra_ticket", ticketId),
                ArgumentPairs.create("extra_ticket_type", ticketType)
            )
            fragment.setArguments(args)
            return fragment
        }

        fun createForScannedTicket(
            scannedTicket: ScannedTicket,
            ticketType: String
        ): ValidationScannerFragment {
            val fragment: ValidationScannerFragment = ValidationScannerFragment()
            val args: Bundle = bundleOf(
                ArgumentPairs.create("extra_scanned_ticket", scannedTicket),
                ArgumentPairs.create("extra_ticket_type", ticketType)
            )
            fragment.setArguments(args)
            return fragment
        }

        fun createForLocation(locationId: String, ticketType: String): ValidationScannerFragment {
            val fragment: ValidationScannerFragment = ValidationScannerFragment()
            val args: Bundle = bundleOf(
                ArgumentPairs.create("extra_location_id", locationId),
                ArgumentPairs.create("extra_ticket_type", ticketType)
            )
            fragment.setArguments(args)
            return fragment
        }
    }
}
