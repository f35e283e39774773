/*
 * Shows the user's payment methods in a list and passes each user action to an injected presenter.
 * The presenter answers through the view methods here to fill the list, toggle the empty state and
 * the default-selection button, or launch the add/edit card, business profile, Google Pay and
 * PayPal flows. Startup flags go from newInstance through the fragment arguments into
 * presenter.initialize. Add and edit results come back through onActivityResult. In select mode,
 * the chosen method is handed back to the hosting activity as its result.
 */
package com.eldezo.driverApp.paymentmethods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.paymentmethods.R
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.models.PayPalRequest
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.paymentmethods.defaultpayment.DefaultPaymentMethodDialogFragment
import javax.inject.Inject
import unnamed.AddEditCreditCardNavigator
import unnamed.BusinessProfileNavigator
import unnamed.DaggerPaymentMethodsComponent
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsAdapter
import unnamed.PaymentMethodsBinding
import unnamed.PaymentMethodsPresenter
import unnamed.PaymentMethodsView
import unnamed.ScrollDirectionDetector
import unnamed.ToolbarConfig
import unnamed.openWallet

class PaymentMethodsFragment : BaseFragment(), PaymentMethodsView {
    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws. Clearing it drops view references while the fragment outlives its view.
     */
    private var _binding: PaymentMethodsBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var presenter: PaymentMethodsPresenter

    @Inject
    lateinit var adapter: PaymentMethodsAdapter

    @Inject
    lateinit var brainTreeFragment: BraintreeFragment

    override fun onInitDagger() =
        DaggerPaymentMethodsComponent.builder()
            .activity(requireActivity())
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)

    /**
     * The base binding runs first, then the presenter receives this fragment as its view.
     * onUnBindPresenter detaches it in the same order.
     */
    override fun onBindPresenter() {
        super<BaseFragment>.onBindPresenter()

        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super<BaseFragment>.onUnBindPresenter()

        presenter.detachView()
    }

    override val pageName: String = "PaymentMethods"

    override val pageType: String = "Account"

    // region Toolbar

    override fun getToolbarConfig() = ToolbarConfig().apply {
        size = ToolbarConfig.ToolbarSize.LARGE
        // app string title_paymentMethods
        title = getString(2131886676)
        image = R.drawable.ic_payment_methods_header
    }

    // endregion

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = PaymentMethodsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        // Each change in scroll direction reported by the detector is passed straight to the
        // presenter.
        binding.rvPaymentMethods.addOnScrollListener(ScrollDirectionDetector {
            presenter.onScrollDirectionChanged(it)
        })

        binding.rvPaymentMethods.adapter = adapter
        adapter.setOnItemClickListener { position, paymentMethod ->
            presenter.onPaymentMethodClicked(position, paymentMethod)
        }

        adapter.setOnEditClickListener { position, paymentMethod ->
            presenter.onEditPaymentMethodClicked(position, paymentMethod)
        }

        binding.btnSelectDefault.setOnClickListener {
            presenter.onSelectDefaultClicked()
        }

        binding.btnAddPaymentMethodFooter.setOnClickListener {
            presenter.onAddPaymentMethodClicked()
        }

        // These keys match the ones written by newInstance. With no arguments, every value falls
        // back to false or null.
        val isCreditCardsOnly = arguments?.getBoolean("is_credit_cards_only") ?: false
        val isSelectMode = arguments?.getBoolean("is_select_mode") ?: false
        val selectedPaymentMethod: PaymentMethodModel? = arguments?.getParcelable("selected_payment_method")

        // Runs last, after the adapter and all click listeners are attached, so any list or button
        // updates the presenter pushes from here reach a fully wired view.
        presenter.initialize(isCreditCardsOnly, isSelectMode, selectedPaymentMethod)
    }

    // endregion

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        presenter.trackPageView()

        // Each time page analytics are sent, the adapter's visible rows are notified after the
        // page view is tracked.
        adapter.notifyVisibleRange()
    }

    override fun updateListMode(isSelectMode: Boolean, selectedPaymentMethod: PaymentMethodModel?) {
        // The adapter renders rows from the select flag and the currently selected method, which
        // may be null.
        adapter.setListMode(isSelectMode, selectedPaymentMethod)
    }

    override fun showSelectDefaultButton() {
        binding.btnSelectDefault.visibility = View.VISIBLE
    }

    override fun hideSelectDefaultButton() {
        binding.btnSelectDefault.visibility = View.GONE
    }

    override fun showPaymentMethods(paymentMethods: List<PaymentMethodModel>) {
        adapter.setPaymentMethods(paymentMethods)
    }

    override fun showNoCardsAdded() {
        binding.llNoCards.visibility = View.VISIBLE
    }

    override fun hideNoCardsAdded() {
        binding.llNoCards.visibility = View.GONE
    }

    override fun launchAddCreditCardActivity() {
        context?.let {
            // Request code 102 is shared with the edit flow and is the code onActivityResult
            // checks.
            startActivityForResult(AddEditCreditCardNavigator.newIntent(it), 102)
        }
    }

    override fun launchEditCreditCardActivity(paymentMethod: PaymentMethodModel) {
        context?.let {
            startActivityForResult(AddEditCreditCardNavigator.newIntent(it, paymentMethod), 102)
        }
    }

    override fun launchBusinessProfileActivity() {
        context?.let {
            startActivityForResult(BusinessProfileNavigator.newIntent(it), 110)
        }
    }

    override fun openSelectDefaultPaymentMethodDialog() {
        val defaultPaymentMethodDialog = DefaultPaymentMethodDialogFragment.newInstance()
        defaultPaymentMethodDialog.show(parentFragmentManager, "")
        // A pick in the dialog is forwarded to the presenter, and then the dialog dismisses
        // itself.
        defaultPaymentMethodDialog.setDefaultPaymentMethodClickListener { paymentMethodModel ->
            presenter.onDefaultPaymentMethodSelected(paymentMethodModel)
            defaultPaymentMethodDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only add/edit card results are handled. Cancellations and results without data are
        // ignored.
        if (requestCode == 102 && resultCode != Activity.RESULT_CANCELED && data != null) {
            // Whenever the card flow returns data, it must include this extra, because a missing
            // one throws here.
            val paymentMethod = data.getParcelableExtra<PaymentMethodModel>("result_extra_payment_method")!!

            // A missing status defaults to 1. For example, a result carrying only the payment
            // method counts as success and reaches the presenter, while any other status value is
            // dropped.
            val resultStatus = data.getIntExtra("result_extra_status", 1)
            if (resultStatus == 1) {
                presenter.onPaymentMethodAdded(paymentMethod)
            }
        }
    }

    /**
     * Returns the picked method with RESULT_OK under the same key the host activity reads as
     * input, then finishes the activity. Nothing happens if the fragment is detached.
     */
    override fun onReturnSelectedPaymentMethodResult(paymentMethod: PaymentMethodModel) {
        activity?.let {
            Intent().apply {
                putExtra("selected_payment_method", paymentMethod)
            }.also { resultIntent ->
                it.setResult(Activity.RESULT_OK, resultIntent)
                it.finish()
            }
        }
    }

    override fun launchGooglePayActivity() {
        // Does nothing when the fragment has no context.
        context?.openWallet()
    }

    override fun launchPayPalActivity() {
        // Starts a Braintree PayPal billing agreement with a default request through the injected
        // BraintreeFragment.
        PayPal.requestBillingAgreement(brainTreeFragment, PayPalRequest())
    }

    companion object {

        /**
         * Packs the startup values into arguments so they survive fragment recreation, and
         * initView reads them back under the same keys.
         */
        fun newInstance(isCreditCardsOnly: Boolean, isSelectMode: Boolean, selectedPaymentMethod: PaymentMethodModel?) =
            PaymentMethodsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_credit_cards_only", isCreditCardsOnly)
                    putBoolean("is_select_mode", isSelectMode)
                    putParcelable("selected_payment_method", selectedPaymentMethod)
                }
            }
    }
}
