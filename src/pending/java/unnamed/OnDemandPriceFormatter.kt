package unnamed

import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption

/**
 * Formats an option's price in the given currency. When vehicleSizeId matches a vehicle-size
 * add-on, it adds that add-on's formatted price. Otherwise it returns the base price alone.
 */
fun formatPrice(
    onDemandOption: OnDemandOption,
    currencyCode: String,
    vehicleSizeId: String?,
): String {
    val priceWithoutTip = onDemandOption.price.formatAmount(currencyCode)
    // Null when no size id is given or no add-on option has that id.
    val priceAddOn = vehicleSizeId?.let {
        onDemandOption.addOns.vehicleSize.options.firstOrNull { it.id == vehicleSizeId }?.price
            ?.formatAmount(currencyCode)
    }

    return priceAddOn?.let {
        priceWithoutTip.addAmounts(it)
    } ?: priceWithoutTip
}
