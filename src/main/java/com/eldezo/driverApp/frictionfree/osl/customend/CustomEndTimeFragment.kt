package com.eldezo.driverApp.frictionfree.osl.customend

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment

import java.util.Calendar

import javax.inject.Inject

import unnamed.ComponentProvider
import unnamed.CustomEndTimeBinding
import unnamed.CustomEndTimePresenter
import unnamed.CustomEndTimeView
import unnamed.GridTimePickerDialog
import unnamed.QuoteModel
import unnamed.ThemedDatePickerDialog
import unnamed.getTextPrimaryColor

/**
 *  extends BaseFragment
 */
class CustomEndTimeFragment : BaseFragment(), CustomEndTimeView {

    companion object {

        fun newInstanceWithTicket(ticket: Ticket): CustomEndTimeFragment {
            return CustomEndTimeFragment().apply {
                val args = Bundle()
                args.putParcelable("extra_ticket", ticket)
                arguments = args
            }
        }

        fun newInstanceWithTicketPreview(ticketPreview: TicketPreview): CustomEndTimeFragment {
            return CustomEndTimeFragment().apply {
                val args = Bundle()
                args.putParcelable("extra_ticket_preview", ticketPreview)
                arguments = args
            }
        }
    }

    private var _binding: CustomEndTimeBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Any use outside that window throws.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var presenter: CustomEndTimePresenter

    override val pageType: String = "FrictionFreeFlow"

    override val pageName: String
        get() = presenter.getPageName()

    override fun onInitDagger() {
        ComponentProvider.builder()
            .mainAppComponent(mainAppComponent)
            .view(this)
            .activity(requireActivity())
            .build()
            .inject(this)
        // Exactly one of the two is non-null, depending on which factory built the fragment. The
        // keys must match those the factories write.
        presenter.initialize(arguments?.getParcelable("extra_ticket_preview"), arguments?.getParcelable("extra_ticket"))
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Paired with detachView in onUnBindPresenter so the presenter never calls back into an
        // unbound view.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CustomEndTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        val iconColor = view.context.getTextPrimaryColor()
        binding.toolbar.navigationIcon?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        binding.toolbar.setNavigationOnClickListener { presenter.onNavigationClicked() }

        binding.dateTimeView
            .setDateClickListener { presenter.onDateClicked() }
            .setTimeClickListener { presenter.onTimeClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the binding does not hold the old view hierarchy past the view's lifetime.
        _binding = null
    }

    override fun setToolbarTitle(title: String, subtitle: String) {
        binding.title.text = title
        binding.subtitle.text = subtitle
    }

    override fun showDateSelectDialog(year: Int, month: Int, day: Int, minCalendar: Calendar) {
        // Both pickers hide the toolbar while open. showToolbar resets the view state to 0 and
        // brings it back.
        binding.dateTimeView.state = 1

        animateToolbar(true)

        val dialog = ThemedDatePickerDialog
            .newInstance(year, month, day)
            .apply {
                setOnDateSetListener { _, year, month, day ->
                    presenter.onDateSelected(year, month, day)
                }
                setMinDate(minCalendar)
                // The cancel callback lets the presenter restore the toolbar when no date is
                // picked.
                setCancelListener { presenter.onPickerCancelled() }
            }

        dialog.show(parentFragmentManager, "")
    }

    override fun showTimeSelectDialog(hour: Int, minute: Int) {
        binding.dateTimeView.state = 2

        animateToolbar(true)

        GridTimePickerDialog.newInstance(requireContext(), hour, minute) { _, hour, minute ->
            presenter.onTimeSelected(hour, minute)
        }.apply {
            setCancelListener { presenter.onPickerCancelled() }
            show(parentFragmentManager, "")
        }
    }

    override fun updateEndDateTime(date: String, time: String) {
        binding.dateTimeView.date = date
        binding.dateTimeView.time = time
    }

    override fun showToolbar() {
        animateToolbar(false)
    }

    private fun animateToolbar(dismiss: Boolean) {
        // The state is reset only when the toolbar returns. While hiding, the caller has already
        // set the picker state.
        if (!dismiss) {
            binding.dateTimeView.state = 0
        }

        val constraints = ConstraintSet()
        constraints.clone(binding.container)
        // Only the appbar's visibility changes. ChangeBounds animates selectDateAndTimeView into
        // the freed space, while Explode handles the enter or exit of both views.
        constraints.setVisibility(R.id.appbar, if (dismiss) View.GONE else View.VISIBLE)

        val boundsSet = ChangeBounds().addTarget(R.id.selectDateAndTimeView)
        val exitSet = Explode()
            .addTarget(R.id.appbar)
            .addTarget(R.id.selectDateAndTimeView)
        val set = TransitionSet()
            .addTransition(exitSet)
            .addTransition(boundsSet)

        // Must run before applyTo so the transition captures the starting layout and animates the
        // constraint change. Reversing the order applies it with no animation.
        TransitionManager.beginDelayedTransition(binding.container, set)
        constraints.applyTo(binding.container)
    }

    override fun closeActivityWithResult(quote: QuoteModel) {
        // Does nothing if the fragment is already detached, so no result is delivered.
        activity?.let {
            val result = Intent()
                .putExtra("quote_result_extra", quote)
            it.setResult(Activity.RESULT_OK, result)
            it.finish()
        }
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun showDefaultErrorMessage() {
        showErrorMessage(getString(com.lorvivik.frictionfree.R.string.error_hmmThatDidntWork))
    }

    override fun showLoader() {
        binding.loader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    override fun showInvalidEndTimeError() {
        showErrorMessage(getString(com.lorvivik.frictionfree.R.string.error_endTimeAfterStartTime))
    }

    override fun showInvalidExtendEndTimeError() {
        showErrorMessage(getString(com.lorvivik.frictionfree.R.string.error_endTimeAfterCurrentEndTime))
    }

    override fun showRateUnavailableError() {
        showErrorMessage(getString(com.lorvivik.frictionfree.R.string.error_sorryRateIsUnavailable))
    }
}
