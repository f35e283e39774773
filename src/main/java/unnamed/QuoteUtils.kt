/*
 * Derives availability, starting prices, amenity checks and a price-range label from a QuoteModel.
 * The input is the quote's purchase, on-demand and non-bookable option lists. Each helper reads
 * only the quote and its arguments, and the label builder relies on hasTickets to return null
 * early.
 */
package unnamed

import driverapp.eldezo.com.core.util.ParkingFeature

fun QuoteModel.resolveAvailability(
    currentAvailability: Boolean,
    madeQuoteOpenAtStart: Boolean
): Boolean {
    // Checks run in order: purchase options make the quote available. Failing that,
    // hasAnyOption(location) lets madeQuoteOpenAtStart decide. Then any non-bookable option keeps
    // currentAvailability.
    return when {
        hasTickets() -> true
        hasAnyOption(location) -> madeQuoteOpenAtStart
        nonBookableOptions.isNotEmpty() -> currentAvailability
        else -> false
    }
}

fun QuoteModel.isOpenAtFirstTicket(): Boolean {
    // True only when the first non-bookable price exceeds the first ticket's base price; an empty
    // list of either kind gives false.
    return hasTickets() && nonBookableOptions.isNotEmpty() &&
            nonBookableOptions[0].price.isGreaterThan(purchaseOptions[0].basePrice)
}

fun QuoteModel.getFirstStartTime(): Money? {
    // The else branch reads nonBookableOptions[0], so it expects that list to be non-empty.
    return when {
          hasTickets() -> purchaseOptions[0].basePrice
          hasAnyOption(location) -> onDemandOptions[0].price
          else -> nonBookableOptions[0].price
      }
}

/**
 * Searches purchase options, then on-demand options; non-bookable options are not checked.
 */
fun QuoteModel.hasAmenity(amenity: ParkingFeature): Boolean {
    for (option in purchaseOptions) {
        if (option.amenities.contains(amenity)) return true
    }

    for (option in onDemandOptions) {
        if (option.amenities.contains(amenity)) return true
    }

    return false
}

fun QuoteModel.hasTickets() = purchaseOptions.isNotEmpty()

fun QuoteModel.hasSelection() = event != null

fun QuoteModel.isBookable(): Boolean {
    // A valet amenity makes the quote bookable even when no purchase option is available.
    return hasAmenity(ParkingFeature.VALET) || purchaseOptions.any { it.isAvailable }
}

fun QuoteModel.buildTimeRangeLabel(): String? {
    if (!hasTickets()) return null

    // Keeps each vehicle-size add-on price that is not zero, converted to whole units.
    val minMaxPricesPerTicketType = purchaseOptions.map {
        it.vehicleSizeAddOns
                .filter { addOn -> !addOn.price.isZero() }
                .map { addOn -> addOn.price.toWholeUnits() }
    }
    // Example: prices 5, 12, 5 reduce to 5 and 12, giving symbol plus "5 - 12". One price gives
    // symbol plus that price; none gives null.
    return minMaxPricesPerTicketType.flatten().distinct().sortedBy { it }
            .run {
                when {
                    isEmpty() -> null
                    size == 1 -> first().run { formatSymbol() + formatWholeUnits() }
                    else -> first().run { formatSymbol() + formatWholeUnits() } + " - " +
                            last().run { formatWholeUnits() }
                }
            }
}
