/*
 * Shows an active parking session: ticket, location, vehicle, start and end times, countdown,
 * pricing breakdown, disclaimers and notification state. The fragment is the passive view for an
 * injected SessionPresenter: clicks go to the presenter, and the presenter calls back through the
 * ActiveSessionView methods to fill the layout, open dialogs or launch other screens. The ticket
 * and the new-ticket flag travel through the arguments Bundle built by newInstance and are read in
 * onInitDagger, which injects the dependencies and initializes the presenter. Screens launched for
 * a result come back through onActivityResult, which turns each request code into one presenter
 * call.
 */
package com.eldezo.driverApp.frictionfree.osl.activesession

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat
import androidx.transition.TransitionManager

import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity

import javax.inject.Inject

import unnamed.ActiveSessionBinding
import unnamed.ActiveSessionView
import unnamed.CancelPromoDialog
import unnamed.CheaperQuoteUseCase
import unnamed.ComponentProvider
import unnamed.DelayedProgressDialog
import unnamed.EarlyCheckoutDialog
import unnamed.FadeTransition
import unnamed.FrictionFreeActivityLauncher
import unnamed.MyVehiclesNavigator
import unnamed.NotificationsDialog
import unnamed.PricingListItemModel
import unnamed.QuoteModel
import unnamed.SessionPresenter
import unnamed.VehicleModel

/**
 * Every view method reaches the layout through binding, which is only valid between onCreateView
 * and onDestroyView, so presenter callbacks arriving outside that window would throw.
 */
class OslActiveSessionFragment : BaseFragment(), ActiveSessionView {
    override val pageName = "ActiveSession"
    override val pageType = "FrictionFreeFlow"
    private var _binding: ActiveSessionBinding? = null
    /**
     * Non-null view of _binding; the !! throws if it is read before inflation or after
     * onDestroyView clears it.
     */
    private val binding: ActiveSessionBinding get() = _binding!!
    /**
     * Holds the current "ending parking" dialog so it can be dismissed later; null until first
     * shown.
     */
    private var progressDialog: DelayedProgressDialog? = null
    @Inject lateinit var presenter : SessionPresenter
    /**
     * Not used by the fragment itself; it is only handed to EarlyCheckoutDialog.
     */
    @Inject lateinit var cheaperTicketQuoteUseCase: CheaperQuoteUseCase

    companion object {
        /**
         * The argument keys must match those read in onInitDagger. isNewTicket defaults to false,
         * so callers that pass only a ticket get an existing-ticket session.
         */
        fun newInstance(ticket: Ticket, isNewTicket: Boolean = false): OslActiveSessionFragment {
            return OslActiveSessionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_ticket", ticket)
                    putBoolean("extra_is_new_ticket", isNewTicket)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ActiveSessionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, because the fragment can outlive
        // its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is started before the listeners below are attached, so click handlers
        // exist only after start() has run.
        presenter.start()

        binding.appBarLayout.setOnBackButtonClickListener { presenter.onBackClicked() }
        binding.sessionCard.extendSessionButton.setOnClickListener { presenter.onExtendSessionClicked() }
        binding.sessionCard.endSessionButton.setOnClickListener { presenter.onEndSessionClicked() }
        binding.validationView.setOnClickListener { presenter.onValidationClicked() }
        binding.vehicleContainer.setOnClickListener { presenter.onVehicleClicked() }
        binding.pricingDetailsView.setHideDetailsButtonClickListener { presenter.onHideDetailsClicked() }
        binding.pricingDetailsView.setViewDetailsButtonClickListener { presenter.onViewDetailsClicked() }
        binding.turnOnNotificationsButton.setOnClickListener { presenter.onTurnOnNotificationsClicked() }
        // Each pricing item the details view reports as visible is forwarded to the presenter; the
        // first lambda argument is ignored.
        binding.pricingDetailsView.setVisibleItemsListener { _, item -> presenter.onPricingItemVisible(item) }
    }

    override fun onInitDagger() {
        val activity = requireActivity()
        // The component gets both this fragment (as the view) and its activity, which must already
        // be attached because requireActivity throws otherwise.
        ComponentProvider.builder().mainAppComponent(mainAppComponent).view(this)
            .activity(activity).build().inject(this)

        // Both values are required: a missing arguments Bundle or a missing ticket throws here.
        // The fragment has to be created through newInstance, or given an equivalent Bundle.
        val isNewTicket: Boolean = arguments?.getBoolean("extra_is_new_ticket", false)!!
        val ticket: Ticket? = arguments?.getParcelable<Ticket>("extra_ticket")
        presenter.initialize(isNewTicket, ticket!!)
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun hideDisclaimers() {
        binding.disclaimerDivider.visibility = View.GONE
        binding.disclaimerText.visibility = View.GONE
    }

    override fun hideEndingParkingLoadingDialog() {
        // Safe-call, so hiding before any dialog was shown does nothing.
        progressDialog?.dismiss2()
    }

    override fun launchExtendSessionActivity(ticket: Ticket) {
        context?.let { context ->
            val intent = FrictionFreeActivityLauncher.createExtendTicketIntent(context, ticket)
            // Request code 1000 marks the extend flow; onActivityResult uses it for both the
            // success and the cancel paths.
            startActivityForResult(intent, 1000)
        }
    }

    override fun launchScannerActivity(facilityId: Long, ticketType: String) {
        // Nothing is launched when the fragment is detached and context is null; the same holds
        // for the other launch methods.
        context?.let { context -> startActivityForResult(
            PromoCodeOrValidationActivity.createIntentForTicketId(context, facilityId, ticketType),
            1002
        )}
    }

    override fun launchSelectVehicleActivity(facilityId: Long) {
        context?.let { activity ->
            val intent = MyVehiclesNavigator.createSelectVehicleIntent(activity, facilityId)
            startActivityForResult(intent, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are dispatched by request code; among non-OK results, only the
        // extend flow (1000) is reported as canceled and the rest are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                // vehicle selection
                1001 -> {
                    val vehicle = data?.getParcelableExtra<VehicleModel>("selected_vehicle")
                    // An OK result without the "selected_vehicle" extra, or with null data, throws
                    // here instead of being skipped.
                    presenter.onVehicleSelected(vehicle!!)
                }
                // extend session
                1000 -> {
                    presenter.onSessionExtended()
                }
                // scanner
                1002 -> {
                    val scannedTicket : Ticket? = data?.getParcelableExtra("scanned_ticket_result_extra")
                    // As with vehicle selection, an OK scanner result must carry
                    // "scanned_ticket_result_extra" or the !! throws.
                    presenter.onTicketScanned(scannedTicket!!)
                }
            }
        } else if (requestCode == 1000){
            presenter.onExtendSessionCanceled()
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Attaches after the base class's own binding step; onUnBindPresenter detaches in the same
        // order, so calls after that no longer reach this view.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
        binding.pricingDetailsView.refreshItems()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }


    override fun showCancelOriginalPromoDialog(applyValidationCallback: () -> Unit) {
        // The callback is passed unchanged to CancelPromoDialog, so the presenter's validation
        // runs only if the dialog invokes it.
        context?.let { CancelPromoDialog(it, applyValidationCallback).show() }
    }

    override fun showDefaultErrorMessage() {
        showErrorMessage(getString(R.string.error_hmmThatDidntWork))
    }

    override fun showDisclaimers(disclaimer: String) {
        binding.disclaimerDivider.visibility = View.VISIBLE
        binding.disclaimerText.visibility = View.VISIBLE
        binding.disclaimerText.text = disclaimer
    }

    override fun showEndingParkingLoadingDialog() {
        // Any earlier dialog is dismissed before the field is replaced, so at most one referenced
        // dialog stays on screen.
        progressDialog?.dismiss2()
        progressDialog = DelayedProgressDialog(requireContext()).apply {
            setMessage(R.string.title_endingParking)
        }
        // Shown through showDelayed rather than right away; hideEndingParkingLoadingDialog
        // dismisses whichever instance is current.
        progressDialog?.showDelayed()
    }

    override fun showLocationDetails(name: String, address: String, id: String) {
        // The parking id goes into the title format string; the name and address go into the
        // collapsed and expanded descriptions.
        binding.appBarLayout.title = getString(R.string.title_parkingId, id)
        binding.appBarLayout.description = name
        binding.appBarLayout.expandedDescription = address
    }

    override fun showNotificationsDisabled() {
        binding.turnOnNotificationsButton.visibility = View.VISIBLE
        binding.notificationsWarningView.visibility = View.VISIBLE
        // The reminder label changes with notification state: a bare "Reminder:" prompt here, and
        // the 15-minute wording in showNotificationsEnabled.
        binding.reminderText.text = getString(R.string.title_reminder_colon)
    }

    override fun showNotificationsEnabled() {
        binding.turnOnNotificationsButton.visibility = View.GONE
        binding.notificationsWarningView.visibility = View.GONE
        binding.reminderText.text = getString(R.string.title_reminder15MinutesBeforeParkingEnds)
    }

    override fun showParkingEndedSuccessDialog(
        pageName: String,
        pageType: String,
        properties: HashMap<String, String>
    ) {
        val dialog = SuccessDialogFragment.newInstance(
                message = getString(R.string.msg_yourParkingHasEnded),
                pageName = pageName,
                pageType = pageType,
                properties = properties,
                isAutoDismiss = false
            ).apply {
                onSuccessDelayFinished = {
                    this@OslActiveSessionFragment.activity?.finish()
                }
            }
        // Shown in the parent fragment manager with an empty tag.
        dialog.show(parentFragmentManager, "")
    }

    override fun showPaymentProcessingOverlay() {
        binding.sessionCard.paymentProcessingOverlay.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(binding.sessionCard.contentContainer, FadeTransition())
    }

    override fun showRateNotAvailableError(withEndTime: Boolean, formattedTimeAndDate: String) {
        // Both resources take formattedTimeAndDate as their argument; withEndTime only picks the
        // wording, for example true chooses the "...will still end at" message.
        val stringRes = if (withEndTime) {
            R.string.msg_sorryRateNoLongerAvailableYourParkingWillStillEndAt
        } else {
            R.string.msg_sorryRateNoLongerAvailableYourParkingWillStillEnd
        }
        showMessage(getString(stringRes, formattedTimeAndDate))
    }

    override fun showShowEarlyCheckoutDialog(
        ticket: Ticket,
        earlyCheckoutListener: (QuoteModel) -> Unit) {
        context?.let { context ->
            EarlyCheckoutDialog(
                context,
                ticket,
                cheaperTicketQuoteUseCase,
                earlyCheckoutListener
            ).show()
        }
    }

    override fun showStartAndEnd(startDateTime: String, endDateTime: String) {
        binding.sessionCard.startText.text = startDateTime
        binding.sessionCard.endText.text = endDateTime
    }

    override fun showTicketId(id: String) {
        // Unlike the other binders this one checks for a context first, so it is skipped when the
        // fragment is detached.
        context?.let { binding.ticketIdText.text = it.getString(R.string.title_parkingId, id) }
    }

    override fun showTicketValidated() {
        binding.validationView.setValidated(true)
    }

    override fun showToolbarImage(url: String) {
        binding.appBarLayout.setImage(url)
    }
    
    override fun showTotal(amount: String) {
        binding.pricingDetailsView.setTotal(amount)
    }

    override fun showTurnOnNotificationsDialog(ticket: Ticket) {
        context?.let { NotificationsDialog(it, ticket).show()}
    }

    override fun showVehicle(title: String, description: String?) {
        // A null description hides the line and also clears its text, while an empty string keeps
        // the line visible.
        binding.vehicleDescriptionText.visibility = if (description == null) View.GONE else View.VISIBLE
        binding.vehicleDescriptionText.text = description
        binding.vehicleTitleText.text = title
    }

    override fun startCountDownTimer(endTimeMillis: Long, onFinished: () -> Unit) {
        // The end time and completion callback go straight to the countdown view; onFinished is
        // run by that view, not by the fragment.
        binding.sessionCard.countdownTimer.startCountdown(endTimeMillis, onFinished)
    }

    override fun updatePricingListItems(list: List<PricingListItemModel>) {
        binding.pricingDetailsView.setListItems(list)
    }

    override fun areNotificationsEnabled(): Boolean {
        // Returns false when detached, so the presenter treats a missing context the same as
        // disabled notifications.
        return context?.let { context -> NotificationManagerCompat.from(context).areNotificationsEnabled() } ?: false
    }

    override fun areDetailsExpanded(): Boolean {
        // Both queries read the pricing details view directly, so they need a live binding.
        return binding.pricingDetailsView.isDetailsShown()
    }

    override fun isDetailsButtonVisible(): Boolean {
        return binding.pricingDetailsView.isDetailsButtonVisible()
    }
}
