/*
 * Shows a screen where the user picks a new date and time for an existing booking, and sends every
 * user action to an injected presenter. The presenter answers through the view methods here: it
 * opens the date or time dialog, fills in the selector and the price header, shows errors or a
 * loading state, and moves on to checkout. The booking must arrive in the fragment arguments, so
 * the fragment should be built with newInstance. While either picker dialog is open, the title and
 * app bar are collapsed with an animation, and they come back when the dialog is dismissed.
 */
package com.eldezo.driverApp.extend.selectanothertime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Explode
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import com.lorvivik.extend.R
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.extend.checkout.ExtendCheckoutFragment
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.DaggerExtendComponent
import unnamed.FragmentSelectAnotherTimeBinding
import unnamed.GridTimePickerDialog
import unnamed.SelectAnotherTimePresenter
import unnamed.SelectAnotherTimeView
import unnamed.ThemedDatePickerDialog
import unnamed.PopupMenus

class SelectAnotherTimeFragment : BaseFragment(), SelectAnotherTimeView {

    //region presenter
    override val pageName = "ManualExtend"
    override val pageType = "Checkout"

    @Inject
    lateinit var presenter: SelectAnotherTimePresenter
    //endregion

    //region fragment lifecycle methods
    override fun onInitDagger() {
        DaggerExtendComponent.builder()
            .activity(requireActivity())
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)
        // The booking comes from the arguments that newInstance writes. The `!!` throws if the
        // fragment was created without them. This runs right after injection, so the presenter
        // already exists.
        presenter.presentationModel = arguments?.getParcelable<Booking>(EXTRA_BOOKING)!!
    }

    override fun onBindPresenter() {
        presenter.bindView(this)
    }

    override fun onUnBindPresenter() {
        presenter.unBindView()
    }

    private var _binding: FragmentSelectAnotherTimeBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView. Reading it outside that
     * window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored; the inflated binding root is used instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSelectAnotherTimeBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view tree is not kept alive while the fragment
        // instance remains, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.dateTimeSelector.setDateClickListener { presenter.onDateClicked() }
        binding.dateTimeSelector.setTimeClickListener { presenter.onTimeClicked() }

        // Only the first click in each 500 ms window passes. Taps at 0 ms and 300 ms trigger one
        // apply, and a tap at 600 ms triggers another. The subscription is disposed through the
        // shared compositeDisposable.
        binding.applyButton.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter.onApplyButtonClicked()
            }.addTo(compositeDisposable)

        // Called last, after all listeners are wired, so any view callback the presenter makes
        // finds the binding ready.
        presenter.start()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendAnalytics()
    }

    override fun showDateSelectDialog(
        minYear: Int,
        minMonth: Int,
        minDay: Int,
        minCalendar: Calendar
    ) {
        // The selector state is 1 while the date dialog is open, 2 for the time dialog, and it
        // goes back to 0 in each dismiss listener.
        binding.dateTimeSelector.state = 1
        animateTimeSelectView(true)

        val dialog = ThemedDatePickerDialog.newInstance(minYear, minMonth, minDay)
        dialog.setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            presenter.onDateSet(year, monthOfYear, dayOfMonth)
        }
        // Dates before minCalendar cannot be picked in the dialog.
        dialog.setMinDate(minCalendar)
        dialog.setDismissListener {
            animateTimeSelectView(false)
            binding.dateTimeSelector.state = 0
        }
        dialog.show(parentFragmentManager, "")
    }

    override fun showTimeSelectDialog(minHour: Int, minMinute: Int) {
        binding.dateTimeSelector.state = 2
        animateTimeSelectView(true)

        GridTimePickerDialog.newInstance(
            requireContext(),
            minHour,
            minMinute,
            { _, hourOfDay, minute ->
                presenter.onTimeSet(hourOfDay, minute)
            }).setDismissListener {
            animateTimeSelectView(false)
            binding.dateTimeSelector.state = 0
        }.show(parentFragmentManager, "")
    }

    override fun updateDateAndTime(date: String, time: String) {
        binding.dateTimeSelector.date = date
        binding.dateTimeSelector.time = time
    }

    override fun updateHeader(
        address: String,
        name: String,
        currencySymbol: String,
        price: String
    ) {
        binding.timePriceHeaderView.setAddress(address)
        binding.timePriceHeaderView.setName(name)
        binding.timePriceHeaderView.setCurrencySymbol(currencySymbol)
        binding.timePriceHeaderView.setPrice(price)
    }

    override fun updateHeaderTime(startDate: String, startTime: String, endTime: String) {
        // Used when start and end fall on the same day, so only the end time follows the dash.
        val time = "${getString(R.string.formatted_dateAtTime, startDate, startTime)} - $endTime"
        binding.timePriceHeaderView.setTime(time)
    }

    /**
     * Overload for a range that ends on a different date, so both ends carry a date.
     */
    override fun updateHeaderTime(
        startDate: String,
        startTime: String,
        endDate: String,
        endTime: String
    ) {
        val start = getString(R.string.formatted_dateAtTime, startDate, startTime)
        val end = getString(R.string.formatted_dateAtTime, endDate, endTime)
        binding.timePriceHeaderView.setTime("$start - $end")
    }

    override fun showExtendError() {
        showSnackbarMessage(getString(R.string.error_sorryBookingCannotBeExtendedForLengthOfTime))
    }

    override fun showNetworkError() {
        showSnackbarMessage(getString(R.string.error_networkProblem))
    }

    override fun navigateToCheckout(booking: Booking, option: ExtendPreviewOption) {
        navigateTo(ExtendCheckoutFragment.newInstance(booking, option))
    }

    override fun showApplyLoading() {
        binding.applyButton.startLoading()
    }

    override fun hideApplyLoading() {
        binding.applyButton.stopLoading()
    }

    /**
     * Defaults to a short duration. The snackbar is styled before it is shown.
     */
    private fun showSnackbarMessage(message: String, time: Int = Snackbar.LENGTH_SHORT) {
        PopupMenus.applyStyle(Snackbar.make(binding.coordinator, message, time))
            .show()
    }

    // region window elements helper methods
    private fun animateTimeSelectView(hide: Boolean) {

        // hide = true gives GONE, and false restores VISIBLE.
        val visibility = if (hide) View.GONE else View.VISIBLE

        // the time selection view is always "visible",
        // however, anything else that is interactable
        // too must be either hidden or made visible

        val defaultConstraints = ConstraintSet().apply {
            // Copies the current constraints of the parent so that only the two visibility changes
            // below differ when the set is applied.
            clone(binding.parent)
            setVisibility(R.id.titleTextView, visibility)
            setVisibility(R.id.appBarLayout, visibility)
        }

        // Animates the selector's position as the title and app bar collapse or reappear around
        // it.
        val changeBounds = ChangeBounds().apply {
            addTarget(R.id.selectDateAndTimeView)
        }

        val explode = Explode().apply {
            addTarget(R.id.titleTextView)
            addTarget(R.id.appBarLayout)
            addTarget(R.id.selectDateAndTimeView)
        }

        // The transition must begin before applyTo, so the constraint change is captured and
        // animated instead of jumping.
        TransitionManager.beginDelayedTransition(
            binding.parent,
            TransitionSet()
                .addTransition(explode)
                .addTransition(changeBounds)
        )
        defaultConstraints.applyTo(binding.parent)
    }
    //endregion

    companion object {
        private const val EXTRA_BOOKING = "extra_booking"

        /**
         * Supplies the booking argument that onInitDagger reads. Creating the fragment any other
         * way leaves that argument missing.
         */
        fun newInstance(booking: Booking): SelectAnotherTimeFragment {
            val fragment = SelectAnotherTimeFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_BOOKING, booking)
            fragment.arguments = args

            return fragment
        }
    }
    //endregion
}
