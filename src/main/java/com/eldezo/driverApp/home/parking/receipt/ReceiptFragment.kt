/*
 * Shows the receipt for one parking Booking. newInstance puts the booking in the fragment
 * arguments, and onInitDagger injects the presenter and passes it that booking. Once the view
 * exists, onViewCreated attaches the pricing adapter, starts the presenter and wires the close
 * button. The presenter then calls back through the ReceiptView methods to fill the screen, show
 * the total, toggle the trouble-at-gate message or close. Every one of those callbacks writes
 * through binding, which is only valid between onCreateView and onDestroyView.
 */
package com.eldezo.driverApp.home.parking.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPass
import com.lorvivik.R
import com.eldezo.driverApp.core.BaseFragment
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import unnamed.DaggerFragmentComponent
import unnamed.PricingItemsFactory
import unnamed.PricingListItemModel
import unnamed.PricingSummaryAdapter
import unnamed.ReceiptFragmentBinding
import unnamed.ReceiptPresenter
import unnamed.ReceiptView
import unnamed.formatDurationParts
import unnamed.formatTime
import unnamed.setStatusBarColor2

class ReceiptFragment : BaseFragment(), ReceiptView {

    companion object {

        /**
         * Local arguments key, separate from the activity's intent extra; only newInstance writes
         * it and only onInitDagger reads it.
         */
        private const val EXTRA_BOOKING = "booking"

        /**
         * The booking goes into the arguments Bundle, which Android keeps when it recreates the
         * fragment, so the booking is still there after a configuration change.
         */
        fun newInstance(booking: Booking): ReceiptFragment {
            return ReceiptFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable(EXTRA_BOOKING, booking)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Filled in by injectReceipt in onInitDagger; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ReceiptPresenter

    private var _binding: ReceiptFragmentBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment instance, so it outlives view recreation; onViewCreated attaches
     * it to each new RecyclerView.
     */
    private val adapter = PricingSummaryAdapter(receiptStyle = true)

    override val pageName = "Receipt"
    override val pageType = "Receipt"

    /**
     * The message and the reference id are always shown or hidden as a pair, mirroring
     * showTroubleAtGateMessage.
     */
    override fun hideTroubleAtGateMessage() {
        binding.stuckAtTheGateTextView.visibility = GONE
        binding.referenceParkingIdTextView.visibility = GONE
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.bindView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = ReceiptFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance itself may
        // live on.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .appComponent(mainAppComponent)
            .build()
            .injectReceipt(this)

        // Throws if the fragment was created without newInstance and so has no booking argument.
        val booking = arguments?.getParcelable<Booking>(EXTRA_BOOKING)!!

        // Gives the presenter its booking before onViewCreated calls start.
        presenter.loadBooking(booking)
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()

        presenter.sendPageAnalytics()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()

        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors the host activity's status bar; nothing happens if the fragment is not attached.
        activity?.let {
            it.setStatusBarColor2(ContextCompat.getColor(it, R.color.colorBannerDark))
        }

        binding.costDetails.recyclerView.adapter = adapter

        // Called after the adapter is attached, so pricing items set from presenter callbacks
        // reach a RecyclerView that already has its adapter.
        presenter.start()

        binding.closeButton.setOnClickListener { presenter.onCloseClicked() }
    }

    override fun closeReceipt() {
        // Closes through the same back navigation as the system back button.
        activity?.onBackPressed()
    }

    override fun showTicketDetails(booking: Booking) {
        showMainDetails(booking)
        showPaymentMethod(booking.receipt?.paymentType)
        showEventDetails(booking.parkingPass)
        showTicketTimes(booking.startTime, booking.endTime)
        showParkingDuration(booking.startTime, booking.endTime)
        showLicensePlate(booking.vehicle?.licensePlateNumber)
        // The pricing rows are derived from the whole booking and handed to the shared adapter.
        showPricingSummary(PricingItemsFactory.createPricingItems(booking))
    }

    override fun showTotal(amount: String) {
        binding.topTotalTextView.text = amount
        // The same formatted amount fills both the header total and the total in the cost details.
        binding.costDetails.totalTextView.text = amount
    }

    override fun showTroubleAtGateMessage(parkingId: Long) {
        binding.stuckAtTheGateTextView.visibility = VISIBLE
        binding.referenceParkingIdTextView.visibility = VISIBLE

        // With no context, the views are made visible but their text is left unchanged.
        context?.let {
            val message = it.getString(R.string.msg_referenceParkingId, parkingId.toString())
            binding.referenceParkingIdTextView.text = message
        }
    }

    private fun showEventDetails(pass: ParkingPass?) {
        val event = pass?.event
        // Event name and venue name are each hidden independently when missing; the text is still
        // assigned, as null when absent.
        binding.eventNameTextView.visibility = if (event != null) VISIBLE else GONE
        binding.eventNameTextView.text = event?.name

        val venue = pass?.venue
        binding.eventLocationTextView.visibility = if (venue != null) VISIBLE else GONE
        binding.eventLocationTextView.text = venue?.name
    }

    private fun showLicensePlate(licensePlate: String?) {
        // Title, value and divider share one visibility, so a null plate hides the whole row.
        binding.startEndDuration.licensePlateTitleTextView.visibility = if (licensePlate != null) VISIBLE else GONE
        binding.startEndDuration.licensePlateTextView.visibility = if (licensePlate != null) VISIBLE else GONE
        binding.startEndDuration.licensePlateDivider.visibility = if (licensePlate != null) VISIBLE else GONE
        binding.startEndDuration.licensePlateTextView.text = licensePlate
    }

    private fun showMainDetails(booking: Booking) {
        // Falls back to an empty string when there is no parking pass or no seller.
        binding.sellerNameTextView.text = booking.parkingPass?.seller?.name ?: ""
        binding.nameTextView.text = booking.location.name
        binding.addressTextView.text = booking.location.address1
        // The same id is shown under a different label: for id 42, an on-demand booking uses the
        // receipt-number string and any other booking uses the parking-pass-number string.
        binding.receiptNumberTextView.text = if (booking.isOnDemand) {
            getString(R.string.title_receiptNumber, "${booking.id}")
        } else {
            getString(R.string.title_parkingPassNumber, "${booking.id}")
        }
    }

    private fun showParkingDuration(startTime: String, endTime: String) {
        context?.let {
            // Both strings must be in ISO zoned date-time form, or parse throws
            // DateTimeParseException.
            val start = ZonedDateTime.parse(startTime)
            val end = ZonedDateTime.parse(endTime)

            // between counts only whole units, so remainders extract each part: from 10:00 to
            // 12:30 the next day gives 1 day, 26 hours mod 24 = 2 and 1590 minutes mod 60 = 30.
            val days = ChronoUnit.DAYS.between(start, end).toInt()
            val hours = ChronoUnit.HOURS.between(start, end).toInt() % 24
            val mins = ChronoUnit.MINUTES.between(start, end).toInt() % 60

            binding.startEndDuration.durationTextView.text = it.formatDurationParts(days, hours, mins)
        }
    }

    private fun showPaymentMethod(paymentMethod: String?) {
        //TODO: do we show payment method if its not CC or Android Pay?
        binding.startEndDuration.paymentMethodImageView.visibility =
                if (paymentMethod != null && paymentMethod != "Credit Card") VISIBLE else GONE
        // Exact, case-sensitive matches: "Credit Card" shows only the text, any other non-null
        // value shows only the image, and null hides both.
        binding.startEndDuration.paymentMethodTextView.visibility = if (paymentMethod == "Credit Card") VISIBLE else GONE

        // Only the three listed values set content; any other value leaves the views as they are.
        when (paymentMethod) {
            "Credit Card" -> binding.startEndDuration.paymentMethodTextView.text = getString(R.string.title_creditCard)
            "Android Pay" -> binding.startEndDuration.paymentMethodImageView.setImageResource(R.drawable.ic_card_google_pay)
            "PayPal" -> binding.startEndDuration.paymentMethodImageView.setImageResource(R.drawable.gp_ic_card_paypal)
        }
    }

    private fun showPricingSummary(items: MutableList<PricingListItemModel>) {
        adapter.setItems(items)
    }

    private fun showTicketTimes(startTime: String, endTime: String) {
        // Parsed the same way as in showParkingDuration; each time is formatted on its own, with
        // no date.
        val start = ZonedDateTime.parse(startTime)
        val startTimeString = start.formatTime()

        val end = ZonedDateTime.parse(endTime)
        val endTimeString = end.formatTime()

        binding.startEndDuration.startTimeTextView.text = startTimeString
        binding.startEndDuration.endTimeTextView.text = endTimeString
    }

}
