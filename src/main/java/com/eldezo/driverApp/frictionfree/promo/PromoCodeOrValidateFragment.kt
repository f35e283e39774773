/*
 * Hosts the screen where a driver either enters a promo code or continues to a validation scanner,
 * acting as the view half of a presenter contract. Factory methods pack one of three starting
 * inputs plus a ticket type into the arguments. onInitDagger injects the presenter and hands it
 * those inputs, and the bind hooks attach and detach it. Clicks go to the presenter, which calls
 * the contract methods back to show errors, toggle the apply button's loading state, open a
 * scanner or finish the host activity with a result.
 */
package com.eldezo.driverApp.frictionfree.promo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ixlarix.android.sdk.ticket.Ticket
import com.eldezo.driverApp.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.frictionfree.promo.validation.ValidationScannerFragment
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.requireString
import unnamed.PromoCodeOrValidateBinding
import unnamed.PromoCodeOrValidateContract
import unnamed.PromoCodeOrValidatePresenter
import unnamed.ScannedTicket
import unnamed.ToolbarConfig
import unnamed.setOnClickAction
import unnamed.setOnDebouncedClickListener

class PromoCodeOrValidateFragment : BaseFragment(), PromoCodeOrValidateContract {

    companion object {

        /**
         * Each factory sets exactly one of ticket id, scanned ticket or location id alongside the
         * ticket type; onInitDagger reads whichever is present and passes the others as null.
         */
        fun newInstanceForTicketId(ticketId: Long, ticketType: String)
            = PromoCodeOrValidateFragment().apply {
            arguments = bundleOf(
                "extra_ticket_id" to ticketId,
                "extra_ticket_type" to ticketType
            )
        }

        fun newInstanceForScannedTicket(scannedTicket: ScannedTicket, ticketType: String)
            = PromoCodeOrValidateFragment().apply {
            arguments = bundleOf(
                "extra_scanned_ticket" to scannedTicket,
                "extra_ticket_type" to ticketType
            )
        }

        fun newInstanceForLocation(locationId: String, ticketType: String)
            = PromoCodeOrValidateFragment().apply {
            arguments = bundleOf(
                "extra_location_id" to locationId,
                "extra_ticket_type" to ticketType
            )
        }
    }

    @Inject
    lateinit var presenter: PromoCodeOrValidatePresenter

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView;
     * binding throws if read outside that window, so contract callbacks must arrive while the view
     * exists.
     */
    private var _binding: PromoCodeOrValidateBinding? = null
    private val binding: PromoCodeOrValidateBinding
        get() = _binding!!

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onInitDagger() {
        super.onInitDagger()
        ComponentProvider
            .builder()
            .fragment(this)
            .activity(requireActivity())
            .parent(mainAppComponent)
            .build()
            .inject(this)

        // Arguments are read right after injection, so the presenter gets its inputs in the same
        // step that creates it.
        val scannedTicket = requireArguments().getParcelable<ScannedTicket>(
            "extra_scanned_ticket")
        val locationId = requireArguments().getString("extra_location_id")
        // A Long argument cannot be stored as null, so the presence of the key decides between a
        // real id and null; getLong alone would turn a missing id into 0.
        val parkerId = if (requireArguments().containsKey("extra_ticket_id"))
            requireArguments().getLong("extra_ticket_id") else null
        val ticketType = requireArguments().requireString("extra_ticket_type")

        presenter.initialize(parkerId, locationId, scannedTicket, ticketType)
    }

    override val pageName = "FrictionFreePromoEntry"
    override val pageType = "FrictionFreeFlow"

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PromoCodeOrValidateBinding.inflate(inflater, container, false)

        binding.backButton.setOnClickListener { presenter.onBackClicked() }

        binding.promoCodeInputLayout.editText?.setOnClickAction {
            presenter.onPromoCodeEditorAction()
        }

        // The raw field text is handed over without trimming or checks in this class.
        binding.applyButton.setOnClickListener {
            val promoCode = binding.promoCodeInputLayout.editText?.text.toString()
            presenter.onApplyPromoCode(promoCode)
        }

        binding.continueToScanButton.setOnDebouncedClickListener {
            presenter.onContinueToScanClicked()
        }

        return binding.root
    }

    /**
     * Cancelling attaches no data, so the caller sees RESULT_CANCELED with a null intent; nothing
     * happens if the fragment is no longer attached to an activity.
     */
    override fun closeActivity() {
        activity?.apply {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The two result overloads differ by payload and extra key: a verified promo code string under
     * promo_code_result_extra, or an updated Ticket under scanned_ticket_result_extra, both with
     * RESULT_OK.
     */
    override fun closeActivityAndReturnResult(spgVerifiedPromoCode: String) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra("promo_code_result_extra", spgVerifiedPromoCode))
            finish()
        }
    }

    override fun closeActivityAndReturnResult(updatedTicket: Ticket) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra("scanned_ticket_result_extra", updatedTicket))
            finish()
        }
    }

    override fun navigateToExistingTicketValidationScanner(ticketId: Long, ticketType: String) {
        navigateTo(ValidationScannerFragment.createForTicketId(ticketId, ticketType))
    }

    override fun navigateToTicketPreviewValidationScanner(
        locationId: String,
        ticketType: String
    ) {
        navigateTo(ValidationScannerFragment.createForLocation(locationId, ticketType))
    }

    override fun navigateToSpgPreviewValidationScanner(scannedTicket: ScannedTicket) {
        // The ticket type is fixed to spg here instead of the one from the arguments.
        navigateTo(ValidationScannerFragment.createForScannedTicket(scannedTicket, "spg"))
    }

    override fun showInvalidPromoCodeErrorMessage() {
        binding.promoCodeInputLayout.error = getString(R.string.promo_code_or_validation_error_invalid_promo)
    }

    override fun clearPromoCodeError() {
        binding.promoCodeInputLayout.error = null
    }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig()

    override fun showApplyButtonLoading() {
        binding.applyButton.startLoading()
    }

    override fun hideApplyButtonLoading() {
        binding.applyButton.stopLoading()
    }

    /**
     * Dropping the binding once the view is destroyed keeps the fragment from holding the old view
     * hierarchy while it sits on the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
