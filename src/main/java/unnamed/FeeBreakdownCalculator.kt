/*
 * Sums fee prices in one currency into two totals. Negative fees build a goodwill credit, returned
 * as a positive amount. All other fees build the convenience fee.
 */
package unnamed

import com.ixlarix.android.sdk.quote.Fee

internal class FeeBreakdownCalculator {
    fun splitFees(from: List<Fee>, currencyCode: String): FeesModel {
        var convenienceFee = Money.factory.fromValue(currencyCode, "0")
        var goodwillCredit = Money.factory.fromValue(currencyCode, "0")
        from.forEach {
            val fee = Money.factory.fromCurrencyMap(currencyCode, it.price)
            if (fee.isNegative()) {
                goodwillCredit += fee
            } else {
                convenienceFee += fee
            }
        }
        return FeesModel(convenienceFee, goodwillCredit.abs())
    }
}
