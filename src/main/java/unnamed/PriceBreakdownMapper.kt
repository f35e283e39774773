package unnamed

import com.ixlarix.android.sdk.bookings.Preview

class PriceBreakdownMapper() {

    /**
     * Every amount is converted with the same currencyCode. The arguments follow PreviewModel's
     * constructor order, and the coupon error becomes the warning model.
     */
    fun map(model: Preview, currencyCode: String): PreviewModel {
        return PreviewModel(
                Money.factory.fromCurrencyMap(currencyCode, model.quotePrice),
                Money.factory.fromCurrencyMap(currencyCode, model.subtotal),
                Money.factory.fromCurrencyMap(currencyCode, model.finalPrice),
                Money.factory.fromCurrencyMap(currencyCode, model.userCreditAmount),
                Money.factory.fromCurrencyMap(currencyCode, model.couponAmount),
                model.couponCode,
                Money.factory.fromCurrencyMap(currencyCode, model.priorPayment),
                PreviewWarningModel(CouponErrorChecker.check(model.error))
        )
    }


}
