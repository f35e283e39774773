/*
 * Animates a collapsing app bar. Each offset change becomes a 0-to-1 ratio of the scroll range,
 * which interpolates the search bar container's padding from its expanded to its collapsed values
 * and blends the search text color from the on-primary color toward endTextColor. The primary
 * background is set only when the bar is fully collapsed. Construction converts the dp sizes to
 * pixels once and enlarges the toolbar's height to fit the collapsed padding.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class ToolbarColorOffsetListener(
    private val toolbar:  Toolbar,
    private val searchBarContainer: View,
    private val searchTextView: TextView
) : AppBarLayout.OnOffsetChangedListener {

    private val colorEvaluator =  ArgbEvaluator()
    private val startTextColor = toolbar.context.getOnPrimaryColor()
    private var endTextColor: Int = 0
    private val collapsedBackgroundColor = toolbar.context.getPrimaryColor()
    private val bottomPadding: Int
    private val startPadding: Int
    private val collapsedPadding: Int

    init {
        bottomPadding = dpTo(14f)
        startPadding = dpTo(30f)
        collapsedPadding = dpTo(6f)
        // The toolbar gets the action bar size plus 6 dp above and 6 dp below, matching the
        // collapsed padding.
        toolbar.layoutParams.height = toolbar.context.actionBarSize + collapsedPadding * 2
    }

    private fun dpTo(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, toolbarContext.resources.displayMetrics).toInt()
    }

    private val toolbarContext: Context
        get() = toolbar.context

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val scrollRange = appBarLayout.height - toolbar.height
        // The offset is zero or negative while collapsing, hence abs. With an app bar 300 px high
        // and a toolbar 100 px high, an offset of -100 gives 100/200 = 0.5.
        val offsetRatio = abs(offset).toFloat() / scrollRange

        // The exact value 1f is reached only at full collapse; every other ratio leaves the
        // background transparent.
        appBarLayout.setBackgroundColor(if (offsetRatio == 1f) collapsedBackgroundColor else 0)
        // Linear between 14 dp and 6 dp, so a ratio of 0.5 gives 10 dp in pixels; the horizontal
        // padding goes from 30 dp to 6 dp the same way, giving 18 dp.
        val bottomPadding = (bottomPadding - offsetRatio * (bottomPadding - collapsedPadding)).toInt()
        val horizontalPadding = (startPadding - offsetRatio * (startPadding - collapsedPadding)).toInt()
        searchBarContainer.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding)
        val currentTextColor = colorEvaluator.evaluate(offsetRatio, startTextColor, endTextColor) as Int
        searchTextView.setTextColor(currentTextColor)
    }

}
