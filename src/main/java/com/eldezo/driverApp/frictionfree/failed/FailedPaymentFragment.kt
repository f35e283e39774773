/*
 * Shows a failed-payment overlay for one ticket and lets the user pick another payment method or
 * update the card. The ticket arrives in the fragment arguments and is handed to the presenter
 * during injection. The presenter is attached in onBindPresenter and started in onViewCreated, and
 * it then calls back the FailedPaymentView overrides to fill in ticket details, totals and pricing
 * rows. It also calls them to colour the payment method row and to slide the update-card container
 * in or out. A method picked in the payment selection screen comes back through onActivityResult
 * and goes to the presenter.
 */
package com.eldezo.driverApp.frictionfree.failed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlarix.android.sdk.ticket.Ticket
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.core.SuccessDialogFragment
import javax.inject.Inject
import unnamed.CardDisplayUtils
import unnamed.ComponentProvider
import unnamed.FailedPaymentBinding
import unnamed.FailedPaymentPresenter
import unnamed.FailedPaymentView
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.PopupMenus
import unnamed.PricingListItemModel
import unnamed.getErrorColor
import unnamed.getSecondaryColor
import unnamed.getTextPrimaryColor
import unnamed.setOnDebouncedClickListener

class FailedPaymentFragment : BaseFragment(), FailedPaymentView {
    override val pageName = "PaymentFailed"
    override val pageType = "Overlay"

    @Inject
    lateinit var presenter: FailedPaymentPresenter

    private var _binding: FailedPaymentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * through the !! on a null _binding.
     */
    private val binding get() = _binding!!

    // True while the update-card container is sliding out; it stays VISIBLE until the slide-out ends.
    private var updateCardHiding = false

    override fun onInitDagger() {
        ComponentProvider.builder()
                .mainAppComponent(mainAppComponent)
                .fragment(this)
                .activity(requireActivity())
                .build()
                .inject(this)

        // The ticket is required: create() stores it under this key, and a fragment built without
        // it throws here.
        val ticket: Ticket = arguments?.getParcelable<Ticket>("ticket")!!
        presenter.setTicket(ticket)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FailedPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The flag describes the destroyed view's animation, so it is reset and the next view's
        // show/hide checks start from a known state.
        updateCardHiding = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
        binding.closeButton.setOnClickListener { presenter.onCloseClicked() }
        binding.updateCardButton.setOnDebouncedClickListener { presenter.onUpdateCardClicked() }
        binding.paymentMethodView.setOnClickListener { presenter.onPaymentMethodClicked() }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun showTicketDetails(seller: String, name: String,
                                   address: String, ticketNumber: String) {
        binding.sellerText.text = seller
        binding.nameText.text = name
        binding.addressText.text = address
        binding.ticketNumberText.text = ticketNumber
    }

    override fun showTotal(amount: String) {
        binding.pricingSummaryView.setTotal(amount)
    }

    override fun updatePaymentMethod(isUnsetPament: Boolean,
                                     paymentMethod: PaymentMethodModel?) {
        // If the fragment has no context nothing is updated; inside the block getString and the
        // colour helpers use that context as receiver.
        context?.run {
            // A null method shows the payment_method label with an empty value, while a set method
            // shows payment_type and the title that CardDisplayUtils builds for it.
            binding.paymentTypeLabel.text = if (paymentMethod == null) getString(R.string.payment_method)
            else getString(R.string.payment_type)
            binding.paymentValue.text = if (paymentMethod == null) null
            else with(CardDisplayUtils) { paymentMethod.getPaymentMethodTitle(this@run) }

            // isUnsetPament is checked separately from the null check above: true paints both
            // texts in the error colour and puts the row in its error state, while false uses
            // primary and secondary colours and the normal state.
            val (paymentTypeColor, paymentValueColor) = if (isUnsetPament) {
                val errorColor = getErrorColor()
                binding.paymentMethodView.setErrorState()
                errorColor to errorColor
            } else {
                // The also block runs on the secondary colour before the pair is built, so the
                // normal state is set in the same step.
                getTextPrimaryColor() to getSecondaryColor()
                        .also { binding.paymentMethodView.setNormalState() }
            }

            binding.paymentTypeLabel.setTextColor(paymentTypeColor)
            binding.paymentValue.setTextColor(paymentValueColor)
        }
    }

    override fun updatePricingSummary(data: List<PricingListItemModel>) {
        binding.pricingSummaryView.setListItems(data)
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun showUpdateCardButton() {
        // Runs when the container is hidden, or while it is still VISIBLE but sliding out. For
        // example, a hide in progress has updateCardHiding true, and a show clears it so the
        // hide's end listener will not set GONE.
        if(binding.updateCardContainer.visibility != View.VISIBLE || updateCardHiding) {
            updateCardHiding = false
            binding.updateCardContainer.visibility = View.VISIBLE
            // The slide-in starts from fully transparent and 500 pixels below the resting
            // position, then animates to offset 0 and alpha 1.
            binding.updateCardContainer.alpha = 0f
            binding.updateCardContainer.translationY = 500f
            binding.updateCardContainer.animate().translationY(0f).alpha(1f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            // _binding may be null here if the view was destroyed before the
                            // animation finished, so the safe calls skip the update.
                            _binding?.updateCardContainer?.visibility = View.VISIBLE
                        }
                    })
        }
    }

    override fun hideUpdateCardButton() {
        // Repeated hide calls are ignored while the container is already GONE or already sliding
        // out.
        if(binding.updateCardContainer.visibility != View.GONE && !updateCardHiding) {
            updateCardHiding = true
            binding.updateCardContainer.alpha = 1f
            // The container slides down by its own height so it leaves its slot completely while
            // fading out.
            binding.updateCardContainer.animate().translationY(binding.updateCardContainer.height.toFloat())
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            // A slide-in started meanwhile ends the slide-out and keeps the button.
                            if (updateCardHiding) _binding?.updateCardContainer?.visibility = View.GONE
                            updateCardHiding = false
                        }
                    })
        }
    }

    override fun launchSelectPaymentActivity(selectedPaymentMethod: PaymentMethodModel?) {
        context?.run {
            // Request code 113 is the one onActivityResult checks to pick up the chosen method.
            startActivityForResult(PaymentMethodsRoute.createSelectionIntent(this, true, selectedPaymentMethod), 113)
        }
    }

    override fun showSuccessDialog(successPageUuid: String, pageName: String, pageType: String, onSuccessDelayFinished: () -> Unit) {
        context?.let {
            val title = getString(R.string.title_success)
            SuccessDialogFragment.newInstance(successPageUuid, pageName, pageType, title, "", hashMapOf(), false)
                .apply {
                    this.onSuccessDelayFinished = { onSuccessDelayFinished.invoke() }
                    // The dialog is shown on the parent fragment manager, and its delay callback
                    // forwards to the presenter's lambda.
                    show(this@FailedPaymentFragment.parentFragmentManager, "")
                }
        }
    }

    override fun showErrorMessage(message: String) {
        val snackbar = Snackbar.make(binding.failedPaymentCoordinator, message, Snackbar.LENGTH_SHORT)
        snackbar.setActionTextColor(Color.WHITE)
        PopupMenus.applyStyle(snackbar).show()
    }

    override fun setUpdateCardButtonNormalState() {
        binding.updateCardButton.stopLoading()
    }

    override fun setUpdateCardButtonLoadingState() {
        binding.updateCardButton.startLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for the selection request are handled; a cancelled selection
        // leaves the current method unchanged.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            val newPaymentMethod: PaymentMethodModel =
                data!!.getParcelableExtra("selected_payment_method")!!

            presenter.onPaymentMethodSelected(newPaymentMethod)
        }
    }

    companion object {
        /**
         * Stores the ticket under the key that onInitDagger reads back.
         */
        fun create(ticket: Ticket): FailedPaymentFragment {
            val fragment = FailedPaymentFragment()
            val b = Bundle()
            b.putParcelable("ticket", ticket)
            fragment.arguments = b

            return fragment
        }
    }
}
