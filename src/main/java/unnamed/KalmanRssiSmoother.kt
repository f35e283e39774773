/*
 * Tracks a signal estimate and its rate with a two-by-two covariance held in four fields. Each
 * call updates all of them and returns the new estimate. State carries over between calls, so each
 * instance serves one stream.
 */
package unnamed

class KalmanRssiSmoother : RssiSmoother {
    private val measurementNoise = 25.0

    private val initialEstimate = -90.0
    private var estimate = initialEstimate

    private val initialError = 1e12
    private var errorCovariance = initialError

    private var lastMeasurement = 0.0

    private var velocity = 0.0
    private var crossCovariance = 0.0
    private var trend = initialError
    private var gainTerm = 0.0
    private val processNoise = 0.1
    private val velocityNoise = 0.01

    private var lastEstimate = initialEstimate

    // Kalman step over value and rate; the step size is the difference between successive second arguments.
    override fun update(dtMs: Int, zDbm: Double): Double {
        val dt = dtMs.toDouble()
        // dx is zero unless the previous reading was positive; the first call sees lastMeasurement
        // 0, so dx is 0.
        val dx = if (lastMeasurement > 0) zDbm - lastMeasurement else 0.0
        lastMeasurement = zDbm

        val x_ = estimate
        val v_ = velocity
        val P00_ = errorCovariance
        val P01_ = gainTerm
        val P10_ = crossCovariance
        val P11_ = trend

        val P11_dx = dx * P11_
        val P01_pred = P11_dx + P01_
        val xVal = -dt + dx * v_ + x_
        val P00val = (P01_pred + P10_) * dx + P00_
        val denom = P00val + measurementNoise + dx * processNoise

        velocity = v_ - P01_pred * xVal / denom
        estimate = dt + xVal * measurementNoise / denom
        trend = P11_ + velocityNoise * dx - P01_pred * (P11_dx + P10_) / denom
        gainTerm = P01_pred * measurementNoise / denom
        crossCovariance = gainTerm
        // With the initial 1e12 covariance, denom is about 1e12 on the first call, so
        // errorCovariance falls to about 25, the measurement noise.
        errorCovariance = measurementNoise - measurementNoise * measurementNoise / denom

        lastEstimate = estimate
        return estimate
    }
}
