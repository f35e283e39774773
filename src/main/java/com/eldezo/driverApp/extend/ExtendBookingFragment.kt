/*
 * Shows a booking's extension options through a passive view driven by an injected presenter,
 * which receives user events and calls back to show loading, the header, times, suggestions,
 * errors and navigation. Injection happens in onInitDagger, which then asks the presenter to load
 * the booking from the arguments set by the companion factories. onViewCreated connects the
 * toolbar, the adapter listeners and the button to the presenter before calling start. The view
 * binding exists only between onCreateView and onDestroyView, and the callbacks that touch it rely
 * on that window.
 */
package com.eldezo.driverApp.extend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import com.lorvivik.extend.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.extend.checkout.ExtendCheckoutFragment
import com.eldezo.driverApp.extend.selectanothertime.SelectAnotherTimeFragment
import java.time.ZonedDateTime
import javax.inject.Inject
import unnamed.DaggerExtendBookingComponent
import unnamed.ErrorDialogBuilder
import unnamed.ExtendBookingBinding
import unnamed.ExtendBookingPresenter
import unnamed.ExtendBookingView
import unnamed.ExtendOptionsAdapter
import unnamed.getSecondaryColor
import unnamed.textSupport
import unnamed.tintCompoundDrawables

class ExtendBookingFragment : BaseFragment(), ExtendBookingView {

    override val pageType = "Checkout"
    override val pageName = "Extend"

    private var _binding: ExtendBookingBinding? = null
    /**
     * Throws if read while no view exists, that is, before onCreateView or after onDestroyView has
     * cleared it.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var presenter: ExtendBookingPresenter

    @Inject
    lateinit var adapter: ExtendOptionsAdapter

    override fun onBindPresenter() {
        presenter.attach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ExtendBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onInitDagger() {
        // Injection must finish first because the presenter is used on the following lines.
        DaggerExtendBookingComponent.builder()
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)

        // Bundle.getLong returns 0 when the key is missing. A fragment made by createForBooking
        // therefore passes 0 together with the booking object, and bookingObj is null for the id
        // factory.
        val bookingId = arguments?.getLong("extra_booking_id")
        val bookingObj = arguments?.getParcelable<Booking>("extra_booking")
        presenter.loadBooking(bookingId, bookingObj)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.onPageAnalyticsSent()
        // The cast assumes the list uses a LinearLayoutManager. Positions may be
        // RecyclerView.NO_POSITION (-1) when nothing is laid out, and the adapter reports
        // analytics for that visible range.
        val layoutManager = (binding.recyclerView.layoutManager as LinearLayoutManager)
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        adapter.sendVisibleItemsAnalytics(firstVisibleItem, lastVisibleItem)
    }

    override fun onUnBindPresenter() {
        presenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.recyclerView.adapter = adapter
        adapter.setOptionSelectListener { option, suggestion ->
            presenter.onOptionSelected(option, suggestion)
        }
        adapter.setOptionPreviewListener { option, suggestion ->
            presenter.onOptionPreview(option, suggestion)
        }
        binding.selectAnotherTimeButton.setOnClickListener {
            presenter.onSelectAnotherTimeClicked()
        }

        context?.let { context ->
            binding.selectAnotherTimeTextView.tintCompoundDrawables(context.getSecondaryColor())
        }

        // Called last, after every listener is set, so presenter output and user events reach a
        // fully wired view.
        presenter.start()
    }

    override fun showLoading() {
        // Content and progress are kept mutually exclusive, and hideLoading reverses both.
        binding.content.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.content.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun navigateToSelectAnotherTime(booking: Booking) {
        navigateTo(SelectAnotherTimeFragment.newInstance(booking))
    }

    override fun navigateToCheckout(booking: Booking, option: ExtendPreviewOption) {
        navigateTo(ExtendCheckoutFragment.newInstance(booking, option))
    }

    override fun updateHeader(address: String, name: String, currencySymbol: String, price: String) {
        binding.bookingHeader.setAddress(address)
        binding.bookingHeader.setName(name)
        binding.bookingHeader.setCurrencySymbol(currencySymbol)
        binding.bookingHeader.setPrice(price)
    }

    override fun updateTime(
        startDate: String,
        startTime: String,
        endDate: String,
        endTime: String
    ) {
        // Each endpoint is formatted through formatted_dateAtTime with its date and time, and the
        // two are then joined as "start - end".
        val start = "${getString(R.string.formatted_dateAtTime, startDate, startTime)}"
        val end = "${getString(R.string.formatted_dateAtTime, endDate, endTime)}"
        binding.bookingHeader.setTime("$start - $end")
    }

    /**
     * This form has no end date. For example, a startDate, a startTime and an endTime of "12:00"
     * give the formatted start followed by " - 12:00".
     */
    override fun updateTime(startDate: String, startTime: String, endTime: String) {
        val start = "${getString(R.string.formatted_dateAtTime, startDate, startTime)}"
        binding.bookingHeader.setTime("$start - $endTime")
    }

    override fun updateExtendSuggestions(
        previousEndTime: ZonedDateTime,
        suggestions: List<ExtendPreviewOption>
    ) {
        // The previous end time is handed to the adapter before the new suggestion list.
        adapter.setPreviousEndTime(previousEndTime)
        adapter.setSuggestions(suggestions)
    }

    override fun showErrorToastMessage() {
        Toast.makeText(context, R.string.general_message_error, Toast.LENGTH_LONG).show()
    }

    override fun showNetworkErrorToastMessage() {
        Toast.makeText(context, R.string.connection_unavailable, Toast.LENGTH_LONG).show()
    }

    override fun showErrorDialog(errorCode: String, booking: Booking) {
        // requireContext throws if the fragment is not attached. All three actions close the
        // activity, and the tertiary one first calls textSupport on the context.
        ErrorDialogBuilder(requireContext(), booking, errorCode)
            .setPrimaryAction { activity?.finish() }
            .setSecondaryAction { activity?.finish() }
            .setTertiaryAction {
                context?.textSupport()
                activity?.finish()
            }
            .show()
    }

    companion object {
        /**
         * The argument keys match those read in onInitDagger and the extras the hosting activity
         * forwards.
         */
        fun createForBookingId(bookingId: Long) = ExtendBookingFragment().apply {
            arguments = Bundle().apply { putLong("extra_booking_id", bookingId) }
        }

        fun createForBooking(booking: Booking) = ExtendBookingFragment().apply {
            arguments = Bundle().apply { putParcelable("extra_booking", booking) }
        }
    }
}
