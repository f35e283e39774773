/*
 * Wraps a RateLimiter with the default policy; the no-argument form allows five requests per five
 * minutes.
 */
package unnamed

import java.util.concurrent.TimeUnit

class RequestLimiter internal constructor(val delegate: RateLimiter) {
    constructor(maxRequests: Int, period: Long, timeUnit: TimeUnit):this(RateLimiter(
            RateLimitPolicy.DEFAULT,
            maxRequests,
            period,
            timeUnit
    ))

    constructor():this(5, 5, TimeUnit.MINUTES)
}
