package unnamed

import kotlin.math.roundToInt

/** Pixel sizes as views take them. */
object DimensionUtils {
    /** A size already converted to pixels (TypedValue.applyDimension), as whole pixels. */
    fun toPixels(pixels: Float): Int = pixels.roundToInt()
}
