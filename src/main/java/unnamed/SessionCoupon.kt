package unnamed

/**
 * The coupon code the current app session carries (e.g. from a deep link) until a booking uses it.
 */
object SessionCoupon {
    var code: String? = null
}
