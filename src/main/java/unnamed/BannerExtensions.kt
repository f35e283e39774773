/*
 * Shows a cancelable banner with the given text on any view: it converts 12dp padding to pixels,
 * resolves the banner colour and a bold font, then builds and shows the banner.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import com.lorvivik.R

fun <T : View> T.showBanner(text: String): Banner {
    // applyDimension scales by screen density and toInt truncates, so a density of 2.625 turns
    // 31.5 into 31 px.
    val paddingInPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        context.resources.displayMetrics
    ).toInt()
    val backgroundColor = androidx.core.content.ContextCompat.getColor(context, R.color.colorBanner)
    val typeface = loadTypeface(context, R.font.montserrat_bold, Typeface.DEFAULT_BOLD)
    return Banner.Builder(this)
            .setCancelable(true)
            .setPadding(paddingInPx)
            .setTextSize(12f)
            .setTextColor(Color.WHITE)
            .setBackgroundColor(backgroundColor)
            .setTypeface(typeface)
            .setCornerRadius(R.dimen.card_view_corner_radius)
            .setText(text)
            .show()
}
