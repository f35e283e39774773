/*
 * Turns non-bookable options into prices in one currency, sorted in ascending order of amount.
 */
package unnamed

import com.ixlarix.android.sdk.quote.nonbookable.NonBookableOption

class NonBookablePriceMapper {

  fun toPriceItems(model: List<NonBookableOption>,
                   currencyCode: String): List<ParcelablePrice> {
    return model
        .map { toPriceItem(it, currencyCode) }
        .sortedWith(PriceOrderComparator())
  }

  fun toPriceItem(model: NonBookableOption, currencyCode: String): ParcelablePrice =
      ParcelablePrice(Price.of(currencyCode, model.price))

  class PriceOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
      // Both items are cast to ParcelablePrice, so sorting any other element type throws
      // ClassCastException.
      return compareValues((first as ParcelablePrice).price, (second as ParcelablePrice).price)
    }
  }
}
