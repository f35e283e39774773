/*
 * A scanner fragment that hands each decoded barcode's format and text to an injected
 * SpgScannerPresenter, which answers through the SpgScannerView methods. On success it packs the
 * ticket preview, the encoded data and the code format into a ScannedTicket. It returns that as
 * the activity result under SpgScannerActivity.KEY_SCANNED_TICKET_RESULT and finishes. On
 * rejection it shows one of four titled error messages. Injection in onInitDagger must run before
 * onBindPresenter, because reading the lateinit presenter earlier throws.
 */
package com.eldezo.driverApp.frictionfree.spg.scanner

import android.app.Activity
import android.content.Intent
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import com.lorvivik.frictionfree.R
import com.google.zxing.BarcodeFormat
import com.eldezo.driverApp.frictionfree.scanner.BaseScannerFragment
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.ScannedTicket
import unnamed.SpgScannerPresenter
import unnamed.SpgScannerView

class SpgScannerFragment : BaseScannerFragment(), SpgScannerView {

	@Inject
	lateinit var presenter: SpgScannerPresenter

	// region BaseFragment
	override val toolbarTitle: String get() = getString(R.string.title_scanYourTicketsQrOrBarCode)
	// endregion BaseFragment

	// region BaseScannerFragment
	override fun onCodeScanned(format: BarcodeFormat, value: String) {
		presenter.onBarcodeScanned(format, value)
	}
	// endregion BaseScannerFragment

	// region Dagger
	override fun onBindPresenter() {
		super.onBindPresenter()
		presenter.attachView(this)
	}

	override fun onInitDagger() {
		super.onInitDagger()

		// Builds the component from the app component, this fragment and its host activity, then
		// injects the presenter field.
		ComponentProvider.builder()
			.appComponent(mainAppComponent)
			.fragment(this)
			.activity(requireActivity())
			.build()
			.inject(this)
	}

	override fun onUnBindPresenter() {
		super.onUnBindPresenter()
		// Undoes the attachView made in onBindPresenter.
		presenter.detachView()
	}
	// endregion Dagger

	// region SpgScannerView
	override fun closeActivityAndReturnResult(ticketPreview: SpgTicketPreview, encodedTicket: String, type: String) {
		// When the fragment is detached, activity is null and the method returns without setting a
		// result or finishing.
		with (activity ?: return) {
			val result = ScannedTicket(
				spgTicketPreview = ticketPreview,
				scannedCodeData = encodedTicket,
				scannedCodeFormat = type
			)

			// Putting ScannedTicket as an Intent extra requires it to be Parcelable or
			// Serializable.
			setResult(Activity.RESULT_OK, Intent().putExtra(SpgScannerActivity.KEY_SCANNED_TICKET_RESULT, result))

			finish()
		}
	}

	/**
	 * Uses the same "not accepted" title as showTicketNotAcceptedError, but with the ticket-limit
	 * description.
	 */
	override fun showOnlyTwoActiveTicketsError() {
		showErrorMessage(
			getString(R.string.error_ticketNotAccepted),
			getString(R.string.error_ticketLimitDescription)
		)
	}

	override fun showTicketAlreadyPaidError() {
		showErrorMessage(
			getString(R.string.error_ticketAlreadyPaid),
			getString(R.string.error_ticketAlreadyPaidDescription),
		)
	}

	override fun showTicketAlreadyScannedError() {
		showErrorMessage(
			getString(R.string.error_ticketAlreadyScanned),
			getString(R.string.error_ticketAlreadyScannedDescription)
		)
	}

	override fun showTicketNotAcceptedError() {
		showErrorMessage(
			getString(R.string.error_ticketNotAccepted),
			getString(R.string.error_sorryCantScanTicketAtThisFacility)
		)
	}
	// endregion SpgScannerView
}
