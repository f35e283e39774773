package unnamed

import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption

/**
 * An on-demand option's price in [currency], with the price of its vehicle-size add-on option
 * [sizeAddOnOptionId] added when the option offers it; as a plain value ("12.50").
 */
fun OnDemandOption.formatPrice(currency: String, sizeAddOnOptionId: String?): String {
    val base = Money.of(currency, price)
    val addOn = addOns.vehicleSize.options.firstOrNull { it.id == sizeAddOnOptionId }
        ?.let { Money.of(currency, it.price) }
    return (addOn?.let { base + it } ?: base).toString()
}
