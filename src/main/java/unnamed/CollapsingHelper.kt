package unnamed

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Fades a collapsing header's texts out as the app bar scrolls away and shows the title on the
 * toolbar once it is collapsed past the threshold (pixels of scroll; -1 takes the bar's full range).
 */
class CollapsingHelper(
    private val context: Context,
    private val toolbar: Toolbar,
    private val textViews: MutableList<TextView>
) : AppBarLayout.OnOffsetChangedListener {
    private var threshold = -1

    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    fun getTextViews(): MutableList<TextView> = textViews

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = if (threshold < 0) appBarLayout.totalScrollRange else threshold
        val fraction = if (range <= 0) 0f else (abs(verticalOffset).toFloat() / range).coerceIn(0f, 1f)
        textViews.forEach { it.alpha = 1f - fraction }
        toolbar.title = if (fraction >= 1f) textViews.firstOrNull()?.text else null
    }
}
