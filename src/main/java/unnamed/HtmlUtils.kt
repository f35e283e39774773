package unnamed

import android.content.Context
import androidx.core.text.HtmlCompat

/** Text that the server sends as HTML (a location's description, directions), as styled text. */
object HtmlUtils {
    fun format(context: Context, html: String): CharSequence =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
}
