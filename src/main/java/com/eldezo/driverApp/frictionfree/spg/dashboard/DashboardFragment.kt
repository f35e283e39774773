/*
 * Shows the scan-and-pay dashboard and passes each user action to an injected DashboardPresenter,
 * which calls back through the DashboardView methods to update widgets or open other screens.
 * onInitDagger fills the presenter and hands it the optional ticket argument. The presenter is
 * attached in onBindPresenter and detached in onUnBindPresenter. Child screens are started for a
 * result under separate request codes, and onActivityResult unpacks each successful result and
 * routes it to the matching presenter callback. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.lorvivik.frictionfree.databinding.FragmentDashboardBinding
import com.eldezo.driverApp.core.BaseFragment
import unnamed.ComponentProvider
import unnamed.ToolbarConfig
import com.eldezo.driverApp.core.SuccessDialogFragment
import unnamed.ContactSupportDialog
import unnamed.EstimateTotalIntentFactory
import unnamed.LoginScreen
import unnamed.PaymentMethodsRoute
import unnamed.VerifyPhoneIntents
import unnamed.CardDisplayUtils
import unnamed.requireStringExtra
import unnamed.PaymentMethodModel
import unnamed.ScannedTicket
import unnamed.UserAccount
import com.eldezo.driverApp.frictionfree.promo.PromoCodeOrValidationActivity
import com.eldezo.driverApp.frictionfree.spg.scanner.SpgScannerActivity
import javax.inject.Inject

class DashboardFragment : BaseFragment(), DashboardView {

    @Inject
    lateinit var presenter: DashboardPresenter

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws NullPointerException when read outside the view lifecycle, so a presenter callback
     * that touches widgets after onDestroyView would crash.
     */
    private val binding get() = _binding!!

    override val pageName: String = "ScanPayGo"

    override val pageType: String = "Scan"

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            backIconRes = R.drawable.ic_pw_add_arrow_back
            setTitle(getString(R.string.title_payTicketWithApp))
        }
    }

    /**
     * Lets the presenter read the current step from the indicator widget, so the widget holds that
     * state rather than the presenter.
     */
    override fun getSelectedStepIndex(): Int {
        return binding.stepIndicator.selectedStepIndex
    }

    /**
     * Undoes showAgreeLoading: the payment row becomes clickable again once the agree action is no
     * longer loading.
     */
    override fun hideAgreeLoading() {
        binding.paymentView.canClick = true
        binding.agreeView.stopLoading()
    }

    /**
     * While the promo code is being applied the input is hidden, so ending that state shows the
     * input again.
     */
    override fun hideApplyPromoCodeLoading() {
        binding.paymentView.showPromoCodeInput()
    }

    override fun hideNeedHelp() {
        binding.needHelpButton.visibility = View.GONE
    }

    override fun launchEstimateTotalActivity(location: Location, startTime: String) {
        // If the fragment has no context, for example when it is detached, no screen is opened and
        // nothing is reported.
        context?.let {
            val intent = EstimateTotalIntentFactory.createIntent(
                it, location, startTime
            )
            startActivity(intent)
        }
    }

    override fun launchLoginActivity() {
        context?.let {
            val intent = LoginScreen.createIntent(it, LoginScreen.LoginMode.COMBINED, true)
            startActivityForResult(intent, REQUEST_CODE_LOGIN)
        }
    }

    override fun launchScanTicketActivity() {
        context?.let {
            val intent = Intent(it, SpgScannerActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_SCAN_TICKET)
        }
    }

    override fun launchSelectPaymentActivity(paymentMethod: PaymentMethodModel?) {
        context?.let {
            val intent = PaymentMethodsRoute.createSelectionIntent(
                it, true, paymentMethod
            )
            startActivityForResult(intent, REQUEST_CODE_SELECT_PAYMENT)
        }
    }

    override fun launchVerifyPhoneNumberActivity(accountModel: UserAccount, bypassVerificationScreen: Boolean) {
        context?.let {
            val intent = VerifyPhoneIntents.createIntent(
                it, accountModel, bypassVerificationScreen
            )
            startActivityForResult(intent, REQUEST_VERIFY_PHONE_NUMBER)
        }
    }

    override fun navigateToPromoCodeScreen(scannedTicket: ScannedTicket) {
        context?.let {
            val intent = PromoCodeOrValidationActivity.createIntentForScannedTicket(it, scannedTicket)
            startActivityForResult(intent, REQUEST_CODE_PROMO_CODE)
        }
    }

    /**
     * Only RESULT_OK results are routed, so a cancelled child screen causes no presenter call.
     * Each branch needs its extra to be present: a missing parcelable fails a !! check and throws
     * NullPointerException.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SCAN_TICKET -> {
                    val scannedTicket: ScannedTicket =
                        data?.getParcelableExtra(SpgScannerActivity.KEY_SCANNED_TICKET_RESULT)!!
                    presenter.onTicketScanned(scannedTicket)
                }
                REQUEST_VERIFY_PHONE_NUMBER -> {
                    val account: UserAccount =
                        data?.getParcelableExtra("result_extra_account")!!
                    presenter.onVerifyPhoneResult(account)
                }
                REQUEST_CODE_LOGIN -> {
                    val account: UserAccount =
                        data!!.getParcelableExtra("account")!!
                    // An absent flag counts as an existing account.
                    val isNewAccount: Boolean =
                        data.getBooleanExtra("is_new_account", false)
                    presenter.onLoginResult(account, isNewAccount)
                }
                REQUEST_CODE_SELECT_PAYMENT -> {
                    val paymentMethod: PaymentMethodModel =
                        data?.getParcelableExtra("selected_payment_method")!!
                    presenter.onPaymentMethodSelected(paymentMethod)
                }
                REQUEST_CODE_PROMO_CODE -> {
                    val promoCode = data!!.requireStringExtra(
                        "promo_code_result_extra"
                    )
                    presenter.onPromoCodeResult(promoCode)
                }
            }
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored because the returned view is the inflated binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy, for
        // example while it sits on the back stack.
        _binding = null
    }

    /**
     * The component takes the app parent, this view and the host activity, and inject then sets
     * the lateinit presenter. loadTicket has to come after inject, because touching presenter
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun onInitDagger() {
        ComponentProvider.builder()
            .parent(mainAppComponent)
            .view(this)
            .activity(requireActivity())
            .build()
            .inject(this)

        // This is null when newInstance was called without a ticket, and loadTicket receives that
        // null.
        val ticket = arguments?.getParcelable<Ticket>(ARGUMENT_TICKET_PARKER)
        presenter.loadTicket(ticket)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.trackPageView()
    }

    /**
     * The presenter is told first, then the base handling decides the returned consumed flag.
     */
    override fun onToolbarNavigationPressed(): Boolean {
        presenter.onBackPressed()
        return super.onToolbarNavigationPressed()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the presenter before the listeners below are set, so the first state it pushes
        // cannot be triggered by clicks.
        presenter.start()

        binding.needHelpButton.setOnClickListener { presenter.onNeedHelpClicked() }

        // Each setter returns the view, which allows the chain. The secondary action closes and
        // the primary action moves on to the next step.
        binding.scannedTicketView.setSecondaryListener { presenter.onClose() }
            .setPrimaryListener { presenter.onNext() }

        // Promo text changes go to the presenter as they happen, while applying the code is a
        // separate enter action.
        binding.paymentView.setOnEnterPromoListener { presenter.onApplyPromo() }
            .setOnPromoCodeListener { presenter.onPromoCodeChanged(it) }
            .setOnEditListener { presenter.onEditPaymentMethod() }

        binding.agreeView.setListener { presenter.onScanAgree() }
    }

    override fun setIsLoggedIn(loggedIn: Boolean) {
        binding.paymentView.setLoggedIn(loggedIn)
    }

    /**
     * Blocks clicks on the payment row while the agree request runs, so the payment method cannot
     * be changed mid-request.
     */
    override fun showAgreeLoading() {
        binding.paymentView.canClick = false
        binding.agreeView.startLoading()
    }

    override fun showApplyPromoCodeLoading() {
        binding.paymentView.hidePromoCodeInput()
    }

    override fun showContactUsDialog() {
        context?.let {
            ContactSupportDialog(it).show()
        }
    }

    override fun showNeedHelp() {
        binding.needHelpButton.visibility = View.VISIBLE
    }

    override fun showPaymentMethod(paymentMethod: PaymentMethodModel) {
        context?.let {
            // The CardDisplayUtils extensions are brought into scope with with(). Description and
            // subtitle need the context, so without one the row keeps its old details.
            val icon = with(CardDisplayUtils) { paymentMethod.getPaymentIconRes() }
            val paymentDescription: String =
                with(CardDisplayUtils) { paymentMethod.getPaymentDescription(it) }
            val paymentSubtitle: String =
                with(CardDisplayUtils) { paymentMethod.getPaymentSubtitle(it) }
            binding.paymentView.setStepDetails(icon, paymentDescription, paymentSubtitle)
        }
    }

    override fun showPromoCode(promoCode: String, isError: Boolean) {
        binding.paymentView.showAppliedPromoCode(promoCode, isError)
        // An empty code (the scan starting over) leaves the row as a first ticket's: no "Promo code:" label.
        if (promoCode.isEmpty()) {
            binding.paymentView.findViewById<View>(R.id.promoCodeColon).visibility = View.GONE
            binding.paymentView.findViewById<View>(R.id.promoCode).visibility = View.GONE
        }
    }

    override fun showPromoCodeError() {
        binding.paymentView.showPromoCodeRow()
    }

    override fun showScannedTicketDetails(
        name: String, address: String, ticketNumber: String, timeOfEntry: String
    ) {
        binding.scannedTicketView.setTicketDetails(
            name, address, ticketNumber, timeOfEntry
        )
    }

    /**
     * Inside apply, a plain this would mean the dialog, so the label is needed to reach this
     * fragment's presenter. The presenter is notified once the dialog has finished animating in.
     * The dialog is shown with an empty tag on the parent fragment manager.
     */
    override fun showSuccessDialog(newPageUuid: String, pageName: String, pageType: String) {
        val title = getString(R.string.title_success)
        val description =
            getString(R.string.msg_insertYourPaperTicketAtGateToExit)
        SuccessDialogFragment.newInstance(
            newPageUuid, pageName, pageType, title, description
        )
            .apply {
                onFinishAnimatingIn = { this@DashboardFragment.presenter.onSuccessFinish() }
            }.show(parentFragmentManager, "")
    }

    override fun updatePaymentMethod(isEditable: Boolean) {
        // Controls whether the payment row offers editing, which in turn decides whether its edit
        // listener can send onEditPaymentMethod.
        binding.paymentView.canEdit = isEditable
    }

    override fun updateSelectedStepIndex(index: Int) {
        binding.stepIndicator.selectedStepIndex = index
    }

    companion object {
        private const val ARGUMENT_TICKET_PARKER = "ticket"

        /**
         * These codes must stay distinct, because onActivityResult uses them alone to decide which
         * extra to read.
         */
        private const val REQUEST_CODE_SCAN_TICKET = 110
        private const val REQUEST_VERIFY_PHONE_NUMBER = 111
        private const val REQUEST_CODE_LOGIN = 112
        private const val REQUEST_CODE_SELECT_PAYMENT = 113
        private const val REQUEST_CODE_PROMO_CODE = 114

        /**
         * The key is always written, even when ticket is null. So arguments is never null here,
         * and onInitDagger passes null to loadTicket when no ticket was given.
         */
        fun newInstance(ticket: Ticket? = null): DashboardFragment {
            return DashboardFragment().apply {
                arguments = Bundle().apply { putParcelable(ARGUMENT_TICKET_PARKER, ticket) }
            }
        }
    }

}
