package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class Money(
	private val currencyCode: String,
	private val displayValue: String? = null,
	private val bigDecimalValue: BigDecimal? = null
) : Parcelable, Comparable<Money> {

	// Normalised to two decimal places, rounding half up
	private val value: BigDecimal = when {
		// bigDecimalValue wins over displayValue; both round to two places half up, so 1.005
		// becomes 1.01.
		bigDecimalValue != null -> bigDecimalValue.setScale(2, BigDecimal.ROUND_HALF_UP)
		// A null or blank string gives zero; a non-numeric one throws NumberFormatException.
		displayValue.isNullOrBlank() -> BigDecimal.ZERO
		else -> BigDecimal(displayValue).setScale(2, BigDecimal.ROUND_HALF_UP)
	}

	// 👇 Factory for creating instances
	companion object {
		val factory = MoneyFactory()

		/** The server's price map (currency code to amount) read in [currencyCode]. */
		fun of(currencyCode: String, assetValues: Map<String, String>?): Money = factory.fromCurrencyMap(currencyCode, assetValues)

		@JvmField
		val CREATOR: Parcelable.Creator<Money> = object : Parcelable.Creator<Money> {
			// The read order must match writeToParcel: code, display string, then BigDecimal.
			override fun createFromParcel(parcel: Parcel) =
				Money(parcel.readString()!!, parcel.readString(), parcel.readSerializable() as BigDecimal?)

			override fun newArray(size: Int) = arrayOfNulls<Money>(size)
		}
	}

	class MoneyFactory {
		fun fromValue(currencyCode: String, value: String): Money {
			return Money(currencyCode, value)
		}

		fun fromCurrencyMap(currencyCode: String, assetValues: Map<String, String>? = null): Money {
			return Money(currencyCode, assetValues?.get(currencyCode))
		}
	}

	fun getCurrencyCode(): String = currencyCode

	// Create a formatter with reasonable defaults
	private fun createFormatter(minFractionDigits: Int = 2): NumberFormat =
		NumberFormat.getCurrencyInstance(
			when (currencyCode) {
				"USD" -> Locale.US
				"CAD" -> Locale.CANADA
				else -> Locale.US
			}
		).apply {
			// Throws IllegalArgumentException for codes that are not ISO 4217.
			currency = Currency.getInstance(getCurrencyCode())
			minimumFractionDigits = minFractionDigits
			// Remove currency symbol from formatting, we'll add our own custom symbol
			(this as DecimalFormat).apply {
				val symbols = decimalFormatSymbols
				// Blank symbol, so formatSymbol supplies the prefix.
				symbols.currencySymbol = ""
				decimalFormatSymbols = symbols
			}
		}

	// Comparison operations
	override operator fun compareTo(other: Money): Int = value.compareTo(other.value)
	/**
	 * Ordering compares amounts only; currency codes are never checked.
	 */
	infix fun isGreaterThan(other: Money): Boolean = this > other
	infix fun isLessThan(other: Money): Boolean = this < other
	fun isZero(): Boolean = value.compareTo(BigDecimal.ZERO) == 0
	fun isNegative(): Boolean = value < BigDecimal.ZERO

	// Basic arithmetic operations
	operator fun plus(other: Money): Money = Money(currencyCode, bigDecimalValue = value + other.value)
	/**
	 * The result keeps this currency code whatever the other's code is.
	 */
	operator fun minus(other: Money): Money = Money(currencyCode, bigDecimalValue = value - other.value)

	// Utility operations
	fun abs(): Money = Money(currencyCode, bigDecimalValue = value.abs())

	fun toWholeUnits(): Money = Money(currencyCode, bigDecimalValue = value.setScale(0, BigDecimal.ROUND_HALF_UP))

	// Formatting helpers
	fun getCents(): String {
		val remainder = value.remainder(BigDecimal.ONE)
		// The scale is always 2, so 12.34 gives 34 and -1.05 gives -5, printed "-05".
		val cents = remainder.movePointRight(value.scale()).setScale(0)
		return DecimalFormat("00").format(cents)
	}

	/**
	 * toBigInteger truncates, so 2.99 prints as 2, while toWholeUnits rounds it to 3.
	 */
	fun formatWholeUnits(): String = createFormatter(0).format(value.toBigInteger())

	fun formatWithSign(withSign: Boolean = false): String {
		val absoluteValue = value.abs()
		val sign = when {
			!withSign -> ""
			isNegative() -> "-"
			else -> "+"
		}
		return "$sign${formatSymbol()}${createFormatter().format(absoluteValue)}"
	}

	fun formatSymbol(splitUsCurrency: Boolean = true): String {
		// 1. Get the local currency code from the system
		val localCurrencyCode = try {
			// Locales without a country throw; the empty fallback counts as non-USD.
			Currency.getInstance(Locale.getDefault()).currencyCode
		} catch (e: Exception) {
			""
		}

		// 2. Apply the rule:
		val prefix = buildString {
			// If the split option is true, prefix US or C, unless both this and the local currency are USD.
			if (splitUsCurrency) {
				// Skip adding a prefix if this is a US currency and the local currency is also US.
				if (localCurrencyCode != "USD" || currencyCode != "USD") {
					// USD shows "$" on a USD device and "US$" elsewhere; CAD shows "C$".
					append(when (currencyCode) {
						"USD" -> "US"
						"CAD" -> "C"
						else -> ""
					})
				}
			}
			// The '$' is always added
			append("$")
		}
		return prefix
	}

	// Returns the raw BigDecimal
	fun toValue(): BigDecimal {
		return value
	}

	override fun toString(): String = value.toString()

	/**
	 * Equality also needs the same currency code, unlike compareTo.
	 */
	override fun equals(other: Any?): Boolean {
		return when (other) {
			is Money -> currencyCode == other.currencyCode && value.compareTo(other.value) == 0
			else -> false
		}
	}

	/**
	 * Values always have scale 2, so equal amounts hash alike.
	 */
	override fun hashCode(): Int {
		return value.hashCode()
	}

	override fun describeContents() = 0;

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(currencyCode);
		out.writeString(displayValue);
		out.writeSerializable(bigDecimalValue);
	}
}
