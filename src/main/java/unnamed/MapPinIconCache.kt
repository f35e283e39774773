/*
 * Builds and caches map pin bitmaps that show a quote's price on a background chosen by whether
 * the quote counts as bookable and whether the pin is selected. getPinIcon builds a string key
 * from those two flags and the formatted price, and returns the cached icon or draws a new one
 * through createPinIcon. The two Paint objects are shared and recoloured on every draw, so both
 * entry points are @Synchronized on the same instance. Cached entries are never removed by this
 * class.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Align.CENTER
import android.graphics.Paint.Style.FILL
import android.graphics.drawable.BitmapDrawable

import com.lorvivik.R

class MapPinIconCache(private val context: Context) {

  /**
   * Keyed by buildCacheKey, so quotes with the same flags, symbol and amount share one icon.
   */
  private val pinIconCache = hashMapOf<String, PinIcon>()
  private val labelPaint = Paint()
  private val priceTextPaint = Paint()

  init {
    val mediumTypface = loadTypeface(context, R.font.montserrat_medium)
    val boldTypeface = loadTypeface(context, R.font.montserrat_bold)
    labelPaint.style = FILL
    // Multiplying by scaledDensity treats the size as sp, so the text follows the user's font
    // scale.
    labelPaint.textSize = 6 * context.resources.displayMetrics.scaledDensity
    labelPaint.typeface = mediumTypface

    priceTextPaint.style = FILL
    priceTextPaint.textAlign = CENTER
    priceTextPaint.textSize = 11 * context.resources.displayMetrics.scaledDensity
    priceTextPaint.typeface = boldTypeface
  }

  @Synchronized
  private fun createPinIcon(
    markerModel: QuoteModel,
    selected: Boolean,
  ): PinIcon {
    // Defaults cover the bookable, unselected case, which the first branch leaves unchanged.
    var pinDrawable = R.drawable.bookable_pin
    var textColor = Color.WHITE
    if (showsAsBookable(markerModel) && !selected) {
      // do nothing
    } else if (showsAsBookable(markerModel) && selected) {
      pinDrawable = R.drawable.bookable_selected_pin
      textColor = Color.parseColor("#00A9E0")
    } else if (!showsAsBookable(markerModel) && !selected) {
      pinDrawable = R.drawable.non_bookable_pin
    } else if (!showsAsBookable(markerModel) && selected) {
      pinDrawable = R.drawable.non_bookable_selected_pin
      textColor = Color.parseColor("#A2A2A2")
    }
    labelPaint.color = textColor
    priceTextPaint.color = textColor
    var bitmap = PopupMenus.getBitmap(context, pinDrawable)

    // Canvas needs a mutable bitmap, so an immutable one is replaced by a mutable ARGB_8888 copy
    // before drawing.
    if (!bitmap.isMutable) {
      bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }

    // Throws NullPointerException when getFirstStartTime returns null.
    val currency = markerModel.getFirstStartTime()!!.toWholeUnits()
    val labelString = currency.formatSymbol(false)
    val rate = currency.formatWholeUnits()

    val canvas = Canvas(bitmap)
    val xPos = (canvas.width / 2).toFloat()

    val priceXPos = canvas.width / 2
    // Ascent is negative, so subtracting the average of descent and ascent centres the text's
    // glyphs vertically on the bitmap's middle.
    val priceYPos = (canvas.height / 2) - ((priceTextPaint.descent() + priceTextPaint.ascent()) / 2)

    canvas.drawText(
      " $rate",
      priceXPos.toFloat(),
      priceYPos,
      priceTextPaint
    )

    // The symbol sits left of the centred price: with width 100, price width 30 and label width
    // 10, x is 50 - 15 - 8 = 27.
    canvas.drawText(
      labelString,
      xPos - priceTextPaint.measureText(rate) / 2f - labelPaint.measureText(labelString) * 0.8f,
      canvas.height / 2 - ((labelPaint.descent() + labelPaint.ascent()) / 2),
      labelPaint
    )
    val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
    return PinIconFactory.fromBitmap(bitmapDrawable.bitmap)
  }

  /**
   * Example: a bookable, selected quote whose symbol formats as "$" and amount as "12" gives
   * "bt$12".
   */
  private fun buildCacheKey(quoteModel: QuoteModel, isSelected: Boolean): String {
    val amt = quoteModel.getFirstStartTime()!!.toWholeUnits()
    val bookable = if (showsAsBookable(quoteModel)) "b" else "nb"
    val selected = if (isSelected) "t" else "f"
    return bookable + selected + amt.formatSymbol(false) + amt.formatWholeUnits()
  }

  // A quote gets a bookable pin when it is bookable itself or offers on-demand options.
  private fun showsAsBookable(quoteModel: QuoteModel): Boolean =
    quoteModel.isBookable() || quoteModel.onDemandOptions.isNotEmpty()

  @Synchronized
  fun getPinIcon(
    quoteModel: QuoteModel,
    isSelected: Boolean
  ): PinIcon {
    val cacheKey = buildCacheKey(quoteModel, isSelected)
    // A lookup and insert pair that relies on @Synchronized to avoid drawing the same key twice at
    // once.
    return pinIconCache[cacheKey]
      ?: createPinIcon(quoteModel, isSelected).also {
        pinIconCache[cacheKey] = it
      }
  }

  companion object
}
