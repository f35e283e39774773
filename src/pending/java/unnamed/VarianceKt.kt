/*
 * Maps each Variance constant to its Direction: invariant to INV, in to IN, out to OUT.
 */
package unnamed

fun Variance.toVariance() = when (this) {
    Variance.INVARIANT -> Direction.INV
    Variance.IN_VARIANCE -> Direction.IN
    Variance.OUT_VARIANCE -> Direction.OUT
}
