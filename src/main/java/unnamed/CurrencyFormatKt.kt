package unnamed

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

fun currencyPrefix(
    locationCurrencyCode: String,
    includeCountry: Boolean = true
) = buildString {
    val appCurrency = getDefaultCurrencyCode()
    // The country prefix is skipped only when both the device currency and the location are USD;
    // for example, device CAD with location USD yields "US$".
    if (includeCountry && !(appCurrency == "USD" && locationCurrencyCode == "USD")) {
        append(countryPrefix(locationCurrencyCode))
    }
    append("$")
}

fun formatAmountFromMap(
    map: Map<String, String>,
    currencyCode: String,
    showPrefix: Boolean = true,
    fractionDigits: Int = 2
): String {
    // getValue throws NoSuchElementException when currencyCode is not a key of map.
    val amount = map.getValue(currencyCode)

    return formatWithPrefix(currencyCode, amount, showPrefix, fractionDigits)
}

fun countryPrefix(locationCurrencyCode: String) = when (locationCurrencyCode) {
    "USD" -> "US"
    "CAD" -> "C"
    else -> ""
}

fun formatCurrency(currencyCode: String, amount: String, fractionDigits: Int = 2): String {
    val format = NumberFormat.getCurrencyInstance(currencyCode.getLocale()) as DecimalFormat
    format.currency = Currency.getInstance(currencyCode)
    format.minimumFractionDigits = fractionDigits
    val symbols = format.decimalFormatSymbols
    // The symbol is emptied so that the formatted output holds only the number with its locale's
    // grouping and decimal marks.
    symbols.currencySymbol = ""
    format.decimalFormatSymbols = symbols
    return format.format(amount.toDouble())
}

/**
 * Every code other than CAD, including unknown ones, falls back to the US locale.
 */
private fun String.getLocale(): Locale = when (this) {
    "USD" -> Locale.US
    "CAD" -> Locale.CANADA
    else -> Locale.US
}

fun formatWithPrefix(
    currencyCode: String,
    amount: String,
    showPrefix: Boolean,
    fractionDigits: Int
) = buildString {
    val formatted = formatCurrency(currencyCode, amount, fractionDigits)
    append(currencyPrefix(currencyCode, showPrefix))
    append(formatted)
}

fun formatRoundedAmount(currencyCode: String, amount: String): String {
    // The amount is rounded to a whole number before formatting with zero fraction digits, so
    // "12.5" becomes 13 and prints as "13".
    return formatCurrency(currencyCode, amount.toFloat().roundToInt().toString(), 0)
}

/**
 * Gets the currency code of the device's default locale.
 */
fun getDefaultCurrencyCode(): String {
    // Note: this implementation relies on device locale only
    return Currency.getInstance(Locale.getDefault()).currencyCode
}

fun isBelowOneCent(amount: String) = isBelowOneCentValue(amount)

private fun isBelowOneCentValue(amount: String): Boolean {
    val cent = 0.01

    return amount.toDouble() < cent
}

/**
 * Both amounts are summed as Float and the result uses Float's string form, so "1.5" and "2" give
 * "3.5".
 */
fun addAmounts(amount1: String, amount2: String) = (amount1.toFloat() + amount2.toFloat()).toString()
