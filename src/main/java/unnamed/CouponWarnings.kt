/*
 * Recognises coupon-related warnings by checking whether a warning's code is one of a fixed set of
 * codes.
 */
package unnamed

import com.ixlarix.android.sdk.common.Warning

private val COUPON_WARNING_CODES = arrayOf(
    "coupon_expired",
    "coupon_first_purchase_only",
    "coupon_first_purchase_vector_purchase_only",
    "coupon_invalid_email_domain",
    "coupon_invalid_location",
    "coupon_invalid_msa",
    "coupon_invalid_purchase_vector",
    "coupon_nonrefundable_user",
    "coupon_pricing_mismatch",
    "coupon_user_required",
    "invalid_coupon_code",
    "seller_coupon_mismatch",
    "user_coupon_mismatch",
    "user_coupon_whitelist_mismatch"
)

/**
 * A null warning gives false.
 */
fun Warning?.isCouponWarning(): Boolean {
    return this != null && COUPON_WARNING_CODES.contains(code)
}

fun List<Warning>?.hasCouponWarning(): Boolean {
    // A null list and a list with no matching code both give false; filter builds every match
    // before the emptiness check.
    return !this?.filter { COUPON_WARNING_CODES.contains(it.code) }.isNullOrEmpty()
}
