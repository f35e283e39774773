/*
 * Shows an active parking session: a timer counting up, a scan code, payment method, promo code or
 * validation entry, validation steps, disclaimers and a running total or offline banner. It is a
 * passive view, so each click is forwarded to the presenter, which calls back the show, hide and
 * update methods here. The ticket passed to newInstance reaches the presenter in onInitDagger, and
 * the presenter is started only after the view exists. Child activities are started with request
 * codes 1003, 1004 and 1005, and only their OK results are routed back to the presenter. Screen
 * brightness is forced to full while resumed and released on pause.
 */
package com.eldezo.driverApp.frictionfree.sod.active

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity
import driverapp.eldezo.com.core.util.BarcodeType
import unnamed.DaggerSodActiveSessionComponent
import unnamed.EstimateTotalIntentFactory
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.PromoCodeOverrideDialog
import unnamed.ScanCodeIntentFactory
import unnamed.SodActiveSessionBinding
import unnamed.SodActiveSessionPresenter
import unnamed.SodActiveSessionView
import unnamed.ValidationStepModel
import unnamed.ValidationStepsAdapter
import unnamed.clearAdapterOnDetach
import unnamed.getExtraFromIntent
import unnamed.setOnDebouncedClickListener
import java.util.UUID
import javax.inject.Inject

class SodActiveSessionFragment : BaseFragment(), SodActiveSessionView {

    /**
     * Non-null only between onCreateView and onDestroyView; if the presenter calls a view method
     * outside that window, the binding getter throws a NullPointerException.
     */
    private var _binding: SodActiveSessionBinding? = null
    private val binding get() = _binding!!
    @Inject lateinit var presenter: SodActiveSessionPresenter
    /**
     * Created once per fragment instance, so it outlives destroyed views and is attached again to
     * each new RecyclerView in onCreateView.
     */
    private val validationStepsAdapter = ValidationStepsAdapter()

    /**
     * Only a true flag sets RESULT_OK, with an empty Intent. Otherwise the activity finishes
     * without a result being set here, so the caller gets whatever was set earlier, which is
     * RESULT_CANCELED by default. Nothing happens if the fragment has no activity.
     */
    override fun closeActivity(resultOk: Boolean) {
        activity?.let {
            if(resultOk){
                it.setResult(RESULT_OK, Intent())
            }
            it.finish()
        }
    }

    override fun hideDisclaimers() {
        binding.disclaimersTitleTextView.visibility = View.GONE
        binding.disclaimersTextView.visibility = View.GONE
        binding.disclaimersDivider.visibility = View.GONE
    }

    /**
     * The banner and the total replace each other; showOfflineBanner does the reverse.
     */
    override fun hideOfflineBanner() {
        binding.offlineBanner.visibility = View.GONE
        binding.totalView.visibility = View.VISIBLE
    }

    override fun hideValidationSteps() {
        binding.validationStepsTitle.visibility = View.GONE
        binding.validationStepsDivider.visibility = View.GONE
        binding.validationStepsRecyclerView.visibility = View.GONE
    }

    /**
     * When the fragment has no context, nothing is launched and the expression yields Unit to
     * match the return type.
     */
    override fun launchEstimateTotalActivity(
        location: Location,
        start: String
    ) = context?.run {
        startActivity(EstimateTotalIntentFactory.createIntent(this, location, start))
    } ?: Unit


    /**
     * Request code 1005 must match the branch in onActivityResult that reads the updated ticket.
     */
    override fun launchPromoCodeOrValidateActivity(
        durationInSeconds: Long,
        ticketType: String,
    ) {
        context?.run {
            startActivityForResult(
                PromoCodeOrValidationActivity.createIntentForTicketId(
                    this,
                    durationInSeconds,
                    ticketType
                ),
                1005
            )
        }
    }

    /**
     * Uses request code 1004 and a shared element transition from the scan code image. If that
     * view has no transition name, an empty string is passed.
     */
    override fun launchScanCodeViewerActivity(format: BarcodeType,data: String,locationId: String,ticketId: Long) {
        activity?.let {
            val intent = ScanCodeIntentFactory.newOnDemandScanCodeIntent(
                it,
                format,
                data,
                locationId = locationId,
                ticketId = ticketId
            )
            val transitionView = binding.countDownCardView.scanCodeImageView
            val transitionName = ViewCompat.getTransitionName(transitionView) ?: ""
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                it,
                transitionView,
                transitionName
            )
            startActivityForResult(
                intent,
                1004,
                options.toBundle()
            )
        }
    }

    override fun launchSelectPaymentMethodActivity(paymentMethodSelected: PaymentMethodModel?) {
        context?.run {
            startActivityForResult(
                PaymentMethodsRoute.createSelectionIntent(this, true, paymentMethodSelected),
                1003
            )
        }
    }

    /**
     * Cancelled or failed results are ignored. For 1003 and 1005, data is force-unwrapped, so a
     * child that returns OK with no Intent crashes here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            when(requestCode){
                // payment method selection
                1003 -> {
                    val selectedPaymentMethod = getExtraFromIntent<PaymentMethodModel>(
                        data!!,
                        "selected_payment_method"
                    )
                    presenter.onPaymentMethodSelected(selectedPaymentMethod)
                }
                // promo code or validation
                1005 -> {
                    val ticket = getExtraFromIntent<Ticket>(data!!, "scanned_ticket_result_extra")
                    presenter.onTicketUpdated(ticket)
                }
                // scan code viewer
                1004 -> presenter.onScanCodeViewerResult()
            }
        }
    }

    override fun onBindPresenter() = presenter.attachView(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = SodActiveSessionBinding.inflate(inflater, container, false)
        binding.appBarLayout.setOnBackButtonClickListener {
            presenter.onBackClicked()
        }
        binding.countDownCardView.scanCodeImageView.setOnDebouncedClickListener {
            presenter.onScanCodeClicked()
        }
        binding.paymentMethodView.setOnDebouncedClickListener {
            presenter.onPaymentMethodClicked()
        }
        binding.promoCodeOrValidateView.setOnDebouncedClickListener {
            presenter.onPromoCodeOrValidateClicked()
        }
        binding.countDownCardView.estimateTotalButton.setOnDebouncedClickListener {
            presenter.onEstimateTotalClicked()
        }
        binding.validationStepsRecyclerView.adapter = validationStepsAdapter
        // Pairs with the shared adapter field above, so the same adapter can be reused on the next
        // view.
        binding.validationStepsRecyclerView.clearAdapterOnDetach()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Injection has to come first because presenter is lateinit. requireNotNull throws if the
     * fragment was built without newInstance, so no ticket is in the arguments.
     */
    override fun onInitDagger(){
        DaggerSodActiveSessionComponent.builder()
            .setView(this)
            .componentProvider(requireActivity())
            .coreAppComponent(mainAppComponent)
            .build()
            .inject(this)
        presenter.setTicket(requireNotNull(arguments?.getParcelable<Ticket>(EXTRA_TICKET)))
    }

    /**
     * -1 is the window's "no override" value, so leaving the screen hands brightness back to the
     * user setting.
     */
    override fun onPause() {
        super.onPause()
        val window = requireActivity().window
        val params = window.attributes
        params.screenBrightness = -1f
        window.attributes = params
    }

    /**
     * 1 is full brightness, presumably so the scan code stays readable while the screen is
     * visible.
     */
    override fun onResume() {
        super.onResume()
        val window = requireActivity().window
        val params = window.attributes
        params.screenBrightness = 1f
        window.attributes = params
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() = presenter.detachView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started here, not in onCreateView, so the binding and all listeners exist before the
        // presenter pushes state to the view.
        presenter.start()
    }

    override fun showDisclaimers(disclaimers: String) {
        binding.disclaimersTitleTextView.visibility = View.VISIBLE
        binding.disclaimersDivider.visibility = View.VISIBLE
        binding.disclaimersTextView.visibility = View.VISIBLE
        binding.disclaimersTextView.text = disclaimers
    }

    override fun showOfflineBanner() {
        binding.offlineBanner.visibility = View.VISIBLE
        binding.totalView.visibility = View.GONE
    }

    /**
     * When the user confirms the dialog, its callback opens the same promo or validation activity
     * with the unchanged duration and ticket type.
     */
    override fun showOverridePromoCodeDialog(durationInSeconds: Long, ticketType: String) {
        requireContext().let{
            PromoCodeOverrideDialog(it, this){
                launchPromoCodeOrValidateActivity(durationInSeconds, ticketType)
            }.show()
        }
    }

    override fun showPaymentMethod(paymentMethodMode: Int, paymentMethodModel: PaymentMethodModel?) {
        binding.paymentMethodView.applyMode(paymentMethodMode, paymentMethodModel)
    }

    override fun showPromoCode(promoCode: String?) {
        binding.promoCodeOrValidateView.setPromoCode(promoCode)
    }

    override fun showScanCode(
        format: BarcodeType,
        data: String
    ) {
        binding.countDownCardView.scanCodeImageView.visibility = View.VISIBLE
        binding.countDownCardView.scanCodeImageView.setBarcode(
            format,
            data
        )
    }

    /**
     * Each dialog gets a random UUID as its identifier and is shown with an empty tag. The
     * presenter's callback is attached after construction through apply, before show is called.
     */
    override fun showSuccessDialog(properties: HashMap<String, String>, onSuccessDelayFinished: () -> Unit){
        getString(R.string.msg_yourParkingHasEnded).let { message ->
            SuccessDialogFragment.newInstance(
                UUID.randomUUID().toString(),
                "ParkingStartSuccess",
                pageType,
                message = message,
                properties = properties).apply {
                    this.onSuccessDelayFinished = onSuccessDelayFinished
            }
        }.show(parentFragmentManager, "")
    }

    override fun showValidationSteps(steps: List<ValidationStepModel>) {
        validationStepsAdapter.setItems(steps)
        binding.validationStepsTitle.visibility = View.VISIBLE
        binding.validationStepsDivider.visibility = View.VISIBLE
        binding.validationStepsRecyclerView.visibility = View.VISIBLE
    }

    override fun updateLocationDetails(
        locationId: Long,
        address: String,
        photoUrl: String
    ) {
        // Falls back to an empty title when the fragment is detached. The id is shown through a
        // formatted string, for example 42 becomes the argument "42".
        binding.appBarLayout.title = context?.getString(R.string.title_parkingId, locationId.toString()) ?: ""
        binding.appBarLayout.description = address
        binding.appBarLayout.setImage(photoUrl)
    }

    /**
     * Passes the time straight to the timer view, which counts up from it.
     */
    override fun updateTimer(time: Long) {
        binding.countDownCardView.timerView.startCountUp(time)
    }

    override fun updateTotal(total: String) {
        // The description is written again on every update, so it is correct even if the total
        // view was shown earlier without it.
        binding.totalView.setTotalDescription(context?.getString(R.string.msg_beforePromoCodesAndCredits) ?: "")
        binding.totalView.setTotal(total)
    }

    /**
     * pageType is also passed to the success dialog, so both use the same page type.
     */
    override val pageName: String get() = "ActiveSession"
    override val pageType = "FrictionFreeFlow"

    companion object {
        private const val EXTRA_TICKET = "extra_ticket"

        /**
         * The ticket is stored as a Parcelable under EXTRA_TICKET; onInitDagger reads it back and
         * requires it.
         */
        fun newInstance(ticket: Ticket) = SodActiveSessionFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_TICKET, ticket)
            }
        }
    }

}
