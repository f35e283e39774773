/*
 * Three-axis acceleration value, compared and hashed by all three axes.
 */
package unnamed

data class EstimoteAcceleration(val xAxis: Double, val yAxis: Double, val zAxis: Double) : Acceleration
