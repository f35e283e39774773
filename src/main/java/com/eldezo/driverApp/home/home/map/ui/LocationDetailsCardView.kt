/*
 * Shows one parking quote on a map card: the address, up to two amenity chips and one of four
 * price layouts, chosen from whether the quote is bookable and whether an offer applies while the
 * card is selected. bindQuote is the entry point; it clears per-location state when the location
 * id changes, stores the quote, picks a layout and then animates the change on the parent layout.
 * Click listeners registered through the setter methods read currentQuote when clicked, so they
 * pass nothing to the caller until bindQuote has run once. The two parking option buttons work as
 * a toggle pair whose checked state decides which action buttons show, and whose heights are kept
 * equal.
 */
package com.eldezo.driverApp.home.home.map.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.lorvivik.R
import com.google.android.material.card.MaterialCardView
import driverapp.eldezo.com.core.util.ParkingFeature
import unnamed.AvailabilityAdapter
import unnamed.LocationDetailsCardBinding
import unnamed.QuoteModel
import unnamed.FadeTransition
import unnamed.errorColor
import unnamed.hasAmenity
import unnamed.hasAnyOffer
import unnamed.highlightColor
import unnamed.isBookable
import unnamed.isOpenAtFirstTicket
import unnamed.setOnDebouncedClickListener

class LocationDetailsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {


    /**
     * Inflated with attachToRoot set to true, so the layout's views become direct children of this
     * card.
     */
    private val binding = LocationDetailsCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Filled only by showAmenities, which passes it at most two entries.
     */
    private val amenitiesAdapter = AvailabilityAdapter()

    /**
     * The 85dp floor in pixels for both option buttons; it is restored on a new location and on
     * every selection change, so the buttons can shrink again.
     */
    private val minOptionHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f, context.resources.displayMetrics).toInt()

    // Store the current QuoteModel when the card is bound
    private var currentQuote: QuoteModel? = null

    init {
        binding.recyclerView.adapter = amenitiesAdapter
        // The drive-up amount is always drawn struck through, so it reads as the price that
        // booking replaces.
        binding.driveUpAmountTextView.paintFlags =
            binding.driveUpAmountTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Book Ahead starts checked, which matches the default bindQuote restores for a new or
        // hidden card.
        binding.bookAheadParkingOptionButton.isChecked = true
        radius = context.resources.getDimension(R.dimen.card_view_corner_radius)
        cardElevation = 8f
    }

    /**
     * Fades the walking duration and amount while ChangeBounds moves the card, which it finds by
     * its view id.
     */
    private fun beginDelayedTransition() {
        val fade = FadeTransition().apply {
            addTarget(binding.walkingDurationTextView)
            addTarget(binding.amountTextView)
        }

        val transitionChangeBounds = ChangeBounds().apply {
            addTarget(R.id.locationDetailsCardView)
        }

        val transitionSet = TransitionSet().addTransition(fade).addTransition(transitionChangeBounds)

        // The parent must be a ConstraintLayout; any other parent type makes this cast throw.
        TransitionManager.beginDelayedTransition(parent as ConstraintLayout, transitionSet)
    }

    /**
     * Here true means Book Ahead. With Book Ahead only Book Here shows; with Park Then Pay, Start
     * Parking and Directions show instead.
     */
    private fun updateSelection(selected: Boolean) {
        // Heights are reset first, so a shorter newly checked button can shrink before
        // heightChangeListener grows both buttons again.
        resetParkingOptionHeight()
        binding.bookAheadParkingOptionButton.isChecked = selected
        binding.parkThenPayParkingOptionButton.isChecked = !selected

        binding.startParkingButton.visibility = if (!selected) View.VISIBLE else View.GONE
        binding.directionsButton.visibility = if (!selected) View.VISIBLE else View.GONE
        binding.bookHereButton.visibility = if (!selected) View.GONE else View.VISIBLE

        beginDelayedTransition()
    }

    // When either parking option button grows, apply its height to both buttons
    // so that they keep the same size
    private fun parkingOptionHeightChanged(height: Int) {
        // Heights only ever grow here; a smaller report is ignored. With both at 255px, a report
        // of 300 sets both to 300, and a later 280 changes nothing until resetParkingOptionHeight
        // runs.
        if (height > binding.parkThenPayParkingOptionButton.minHeight ||
            height > binding.bookAheadParkingOptionButton.minHeight
        ) {
            binding.bookAheadParkingOptionButton.minHeight = height
            binding.parkThenPayParkingOptionButton.minHeight = height
        }
    }

    private fun resetParkingOptionHeight() {
        binding.bookAheadParkingOptionButton.minHeight = minOptionHeight
        binding.parkThenPayParkingOptionButton.minHeight = minOptionHeight
    }

    /**
     * Amenities are collected in a fixed order: covered, uncovered, valet, self park. Only the
     * first two are shown as items.
     */
    private fun showAmenities(quote: QuoteModel) {
        val items = ArrayList<String>()
        if (quote.hasAmenity(ParkingFeature.COVERED)) {
            items += "covered"
        }
        if (quote.hasAmenity(ParkingFeature.UNCOVERED)) {
            items += "uncovered"
        }
        if (quote.hasAmenity(ParkingFeature.VALET)) {
            items += "valet"
        }
        if (quote.hasAmenity(ParkingFeature.SELF_PARKING)) {
            items += "self_park"
        }
        amenitiesAdapter.setItems(items.take(2))

        // With four amenities andMore is 2 and the extra-count text shows; with one amenity it is
        // -1, so the text is still set but stays hidden.
        val andMore = items.size - 2
        binding.andMoreAmenitiesTextView.visibility = if (andMore > 0) View.VISIBLE else View.GONE
        binding.andMoreAmenitiesTextView.text = context.getString(R.string.msg_plusMore, andMore.toString())
    }

    /**
     * Single-price layout for a bookable quote; it needs at least one purchase option, since index
     * 0 is read directly.
     */
    private fun bindReservedPrice(quote: QuoteModel) {
        binding.amountTextView.setTextColor(context.highlightColor)
        binding.amountTextView.visibility = View.VISIBLE
        binding.amountTextView.text = quote.purchaseOptions[0].basePrice.formatWithSign()

        binding.parkThenPayTitleTextView.visibility = View.GONE
        binding.parkThenPayPriceTextView.visibility = View.GONE

        // When open at the first ticket, the first non-bookable price is shown struck through,
        // with the saving equal to that price minus the booking base price: 20 against 15 shows a
        // saving of 5.
        val openAtFirstTicket = quote.isOpenAtFirstTicket()
        if (openAtFirstTicket) {
            binding.driveUpAmountTextView.visibility = View.VISIBLE
            binding.amountSavedTextView.visibility = View.VISIBLE

            binding.driveUpAmountTextView.text = quote.nonBookableOptions[0].price.formatWithSign()
            val amountSaved = quote.nonBookableOptions[0].price - quote.purchaseOptions[0].basePrice
            binding.amountSavedTextView.text = context.getString(R.string.msg_save, amountSaved.formatWithSign())
        } else {
            binding.driveUpAmountTextView.visibility = View.GONE
            binding.amountSavedTextView.visibility = View.GONE
        }

        // Option toggles and Park Then Pay actions are hidden, leaving Book Here as the only
        // action.
        binding.bookAheadParkingOptionButton.visibility = View.GONE
        binding.parkThenPayParkingOptionButton.visibility = View.GONE
        binding.startParkingButton.visibility = View.GONE
        binding.directionsButton.visibility = View.GONE
        binding.bookHereButton.visibility = View.VISIBLE
        binding.whatsThisButton.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.nonReservableDirectionsButton.visibility = View.GONE
        binding.reservationNotAvailableTextView.visibility = View.GONE
    }

    // Both Book Ahead and Park Then Pay options are shown
    private fun bindReservedWithDiscount(quote: QuoteModel) {
        // Both option toggles replace the plain amount text in this layout.
        binding.amountTextView.visibility = View.GONE
        binding.amountSavedTextView.visibility = View.GONE
        binding.driveUpAmountTextView.visibility = View.GONE
        binding.parkThenPayTitleTextView.visibility = View.GONE
        binding.parkThenPayPriceTextView.visibility = View.GONE

        binding.bookAheadParkingOptionButton.visibility = View.VISIBLE
        binding.bookAheadParkingOptionButton.price = quote.purchaseOptions[0].basePrice.formatWithSign()
        // The Book Ahead button gets a drive-up price only when the quote is open at the first
        // ticket; otherwise null is passed.
        binding.bookAheadParkingOptionButton.driveUpPrice =
            if (quote.isOpenAtFirstTicket()) {
                quote.nonBookableOptions[0].price.formatWithSign()
            } else {
                null
            }

        binding.parkThenPayParkingOptionButton.visibility = View.VISIBLE
        // Null when the quote has no on-demand option.
        binding.parkThenPayParkingOptionButton.price = quote.onDemandOptions.getOrNull(0)
            ?.price?.let { it.formatWithSign() }
        // Don't show a drive up price for Park Then Pay
        binding.parkThenPayParkingOptionButton.driveUpPrice = null

        // Action buttons follow whatever checked state bindQuote kept or reset, using the same
        // mapping as updateSelection.
        if (binding.bookAheadParkingOptionButton.isChecked) {
            binding.startParkingButton.visibility = View.GONE
            binding.directionsButton.visibility = View.GONE
            binding.bookHereButton.visibility = View.VISIBLE
        } else {
            binding.startParkingButton.visibility = View.VISIBLE
            binding.directionsButton.visibility = View.VISIBLE
            binding.bookHereButton.visibility = View.GONE
        }
        binding.whatsThisButton.visibility = View.VISIBLE
        binding.whatsThisButton.text = context.getString(R.string.action_whatsAreTheseOptions)

        binding.divider.visibility = View.GONE
        binding.nonReservableDirectionsButton.visibility = View.GONE
        binding.reservationNotAvailableTextView.visibility = View.GONE
    }

    /**
     * The first non-bookable price is shown in the error color, so at least one non-bookable
     * option is needed.
     */
    private fun bindNotReservable(quote: QuoteModel) {
        binding.amountTextView.setTextColor(context.errorColor)
        binding.amountTextView.text = quote.nonBookableOptions[0].price.formatWithSign()
        binding.amountTextView.visibility = View.VISIBLE
        // This separate directions button is the only action in this layout, next to the
        // not-available message.
        binding.nonReservableDirectionsButton.visibility = View.VISIBLE

        binding.amountSavedTextView.visibility = View.GONE
        binding.driveUpAmountTextView.visibility = View.GONE
        binding.parkThenPayTitleTextView.visibility = View.GONE
        binding.parkThenPayPriceTextView.visibility = View.GONE
        binding.bookAheadParkingOptionButton.visibility = View.GONE
        binding.parkThenPayParkingOptionButton.visibility = View.GONE
        binding.startParkingButton.visibility = View.GONE
        binding.directionsButton.visibility = View.GONE
        binding.bookHereButton.visibility = View.GONE
        binding.whatsThisButton.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.reservationNotAvailableTextView.visibility = View.VISIBLE
    }

    private fun bindParkThenPay(quote: QuoteModel) {
        binding.amountTextView.visibility = View.GONE
        binding.amountSavedTextView.visibility = View.GONE
        binding.driveUpAmountTextView.visibility = View.GONE
        binding.parkThenPayTitleTextView.visibility = View.VISIBLE
        binding.parkThenPayPriceTextView.visibility = View.VISIBLE

        // Reached only through the offer branch; the price stays empty when there is no on-demand option.
        binding.parkThenPayPriceTextView.text = quote.onDemandOptions.getOrNull(0)
            ?.price?.let { it.formatWithSign() } ?: ""

        // Option toggles are hidden and Start Parking and Directions are the actions; this is the
        // only layout that shows the divider.
        binding.bookAheadParkingOptionButton.visibility = View.GONE
        binding.parkThenPayParkingOptionButton.visibility = View.GONE
        binding.startParkingButton.visibility = View.VISIBLE
        binding.directionsButton.visibility = View.VISIBLE
        binding.bookHereButton.visibility = View.GONE
        binding.whatsThisButton.visibility = View.VISIBLE
        binding.whatsThisButton.text = context.getString(R.string.action_whatsThis)

        binding.divider.visibility = View.VISIBLE
        binding.nonReservableDirectionsButton.visibility = View.GONE
        binding.reservationNotAvailableTextView.visibility = View.GONE
    }

    fun bindQuote(quote: QuoteModel, selected: Boolean) {
        // A null currentQuote counts as a new location, so the first bind always clears state.
        val isNewLocation = quote.location.id != currentQuote?.location?.id
        if (isNewLocation) {
            // The walking duration belongs to a location, so it is cleared until
            // setWalkingDuration supplies the new value.
            binding.walkingDurationTextView.text = ""
            resetParkingOptionHeight()
        }

        // if not visible or a different location is bound, always pick the first option
        val isSameLocationAndVisible = quote.location.id == currentQuote?.location?.id && visibility == VISIBLE
        // Rebinding the same location while the card is visible keeps the user's chosen option;
        // otherwise the choice falls back to Book Ahead.
        if (!isSameLocationAndVisible) {
            binding.bookAheadParkingOptionButton.isChecked = true
            binding.parkThenPayParkingOptionButton.isChecked = false
        }

        this.currentQuote = quote

        binding.titleTextView.text = quote.location.address
        showAmenities(quote)

        // Bookable with an offer and selected gives both options; bookable alone gives one
        // reserved price; not bookable but with an offer and selected gives Park Then Pay;
        // anything else is not reservable. Example: bookable, with an offer, but not selected
        // leads to bindReservedPrice.
        val isBookAheadOffer = quote.location.hasAnyOffer() && selected
        when {
            quote.isBookable() && isBookAheadOffer
            -> {
                bindReservedWithDiscount(quote)
            }

            quote.isBookable()
            -> {
                bindReservedPrice(quote)
            }

            isBookAheadOffer
            -> {
                bindParkThenPay(quote)
            }

            else
            -> {
                bindNotReservable(quote)
            }
        }

        // Without any on-demand option, the same button is labelled for scanning a ticket instead
        // of starting parking.
        binding.startParkingButton.text = if (!quote.onDemandOptions.isEmpty()) {
            context.getString(R.string.action_startParking)
        } else {
            context.getString(R.string.action_scanTicket)
        }

        beginDelayedTransition()
    }

    /**
     * This also registers the height listener, so height syncing needs both this setter and the
     * Park Then Pay one.
     */
    fun setBookAheadButtonClickListener(listener: (QuoteModel) -> Unit) {
        binding.bookAheadParkingOptionButton.setOnDebouncedClickListener {
            // The toggle and action buttons switch before the caller's listener runs.
            updateSelection(true)
            currentQuote?.let(listener)
        }
        binding.bookAheadParkingOptionButton.heightChangeListener =
            ::parkingOptionHeightChanged
    }

    fun setBookHereButtonClickListener(listener: (QuoteModel) -> Unit) {
        binding.bookHereButton.setOnDebouncedClickListener() {
            currentQuote?.let(listener)
        }
    }

    /**
     * Both directions buttons go to one listener; the bind methods never show both at once.
     */
    fun setDirectionsClickListener(listener: (QuoteModel) -> Unit) {
        binding.directionsButton.setOnDebouncedClickListener() {
            currentQuote?.let(listener)
        }
        binding.nonReservableDirectionsButton.setOnDebouncedClickListener() {
            currentQuote?.let(listener)
        }
    }

    fun setParkThenPayButtonClickListener(listener: (QuoteModel) -> Unit) {
        binding.parkThenPayParkingOptionButton.setOnDebouncedClickListener() {
            updateSelection(false)
            currentQuote?.let(listener)
        }
        binding.parkThenPayParkingOptionButton.heightChangeListener =
            ::parkingOptionHeightChanged
    }

    /**
     * Start Parking is visible only in the Park Then Pay states.
     */
    fun setParkThenPayClickListener(listener: (QuoteModel) -> Unit) {
        binding.startParkingButton.setOnDebouncedClickListener() {
            currentQuote?.let(listener)
        }
    }

    /**
     * Kept across rebinds of the same location; bindQuote clears it when the location changes.
     */
    fun setWalkingDuration(minutes: Int) {
        binding.walkingDurationTextView.text = context.getString(R.string.msg_minWalk, minutes.toString())
    }

    fun setWhatsThisClickListener(listener: (QuoteModel) -> Unit) {
        binding.whatsThisButton.setOnDebouncedClickListener {
            currentQuote?.let(listener)
        }
    }
}
