package unnamed

import com.ixlarix.android.sdk.common.Warning

/**
 * A preview's error is about the coupon that was sent with it.
 */
object CouponErrorChecker {
    fun check(error: Warning?): Boolean = error != null
}
