/*
 * Holds a motion duration as an amount plus a TimeUnit, with value equality on both.
 */
package unnamed

import java.util.concurrent.TimeUnit

class EstimoteMotionDuration(val amount: Int, val unit: TimeUnit) : MotionDuration {
    /**
     * Equality compares the raw pair, so 60 SECONDS is not equal to 1 MINUTES.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EstimoteMotionDuration) return false
        return amount == other.amount &&
                unit == other.unit
    }

    /**
     * Uses the 31-multiplier combine: amount 5 with unit hash h yields 155 + h.
     */
    override fun hashCode(): Int {
        var result = amount
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "EstimoteMotionDuration(" +
                "value=" + amount + ", timeUnit=" + unit + ")"
    }
}
