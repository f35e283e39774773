/*
 * Shrinks and moves a toolbar logo as an AppBarLayout collapses. Each offset change becomes a
 * collapse fraction from 0 (expanded) to 1 (collapsed), and updateLogoSize interpolates width,
 * height and translation linearly by that fraction. The first offset callback records the logo's
 * screen position and its vertical centering offset, which the translations depend on, so no
 * resizing happens before it. setCentered forces the collapsed state and ignores scrolling until
 * it is cleared; clearing it restores the last recorded fraction.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.lorvivik.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

internal class ToolbarLogoAnimator(private val context: Context, private val logoImageView: ImageView) :
    AppBarLayout.OnOffsetChangedListener {
    private val expandedHeight: Float
    private val expandedWidth: Float
    private val collapsedHeight: Float
    private val collapsedWidth: Float
    private val collapsedMarginStart: Float
    private var marginTop: Float
    private var centerOffsetY: Float = 0F

    private val logoCentered: Boolean
    private var scrollFraction = 0f
    private var initialized = false
    private val screenLocation = FloatArray(2)
    private var centered = false

    init {
        expandedHeight =
            context.resources.getDimension(R.dimen.home_toolbar_logo_height_expanded)
        expandedWidth = context.resources.getDimension(R.dimen.home_toolbar_logo_width_expanded)
        collapsedHeight = context.resources.getDimension(R.dimen.toolbar_size_small) * 0.5f
        // Keeps the expanded aspect ratio: an expanded size of 120 wide by 40 high with a
        // collapsed height of 20 gives a collapsed width of 60.
        collapsedWidth = collapsedHeight / expandedHeight * expandedWidth
        collapsedMarginStart =
            context.resources.getDimension(R.dimen.home_toolbar_logo_collapsed_margin)
        marginTop = context.resources.getDimension(R.dimen.home_toolbar_logo_margin_top)
        logoCentered = context.resources.getBoolean(R.bool.is_home_logo_centered)
    }

    private fun updateLogoSize(fraction: Float) {
        val width = expandedWidth - (expandedWidth - collapsedWidth) * fraction
        val height = expandedHeight - (expandedHeight - collapsedHeight) * fraction

        val layoutParams = logoImageView.layoutParams
        layoutParams.width = width.toInt()
        layoutParams.height = height.toInt()
        logoImageView.layoutParams = layoutParams

        if (!logoCentered) {
            // The target shift is the collapsed margin minus the recorded screen x, less half the
            // width lost in shrinking; it is applied in proportion to fraction.
            val distanceToMove =
                collapsedMarginStart - screenLocation[0] - (expandedWidth - collapsedWidth) / 2
            logoImageView.translationX = distanceToMove * fraction
        }

        logoImageView.translationY = (centerOffsetY - marginTop) * fraction
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!initialized) {
            val location = IntArray(2)
            logoImageView.getLocationOnScreen(location)
            screenLocation[0] = location[0].toFloat()
            screenLocation[1] = location[1].toFloat()
            centerOffsetY =
                (context.resources.getDimension(R.dimen.toolbar_size_small) - collapsedHeight) / 2

            val params = logoImageView.layoutParams as ViewGroup.MarginLayoutParams
            initialized = true

            if (centered) {
                // While centered the logo is kept in its collapsed state
                updateLogoSize(1f)
            }
        }

        // verticalOffset is zero or negative while collapsing, so an offset of −50 over a range of
        // 200 gives 0.25.
        val fraction = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
        if (fraction != scrollFraction
            && !centered
        ) { // scroll changes are ignored while centered
            updateLogoSize(fraction)
        }

        // The fraction is recorded even while centered, so setCentered(false) can restore the
        // current scroll state.
        scrollFraction = fraction
    }

    fun setCentered(centered: Boolean) {
        // When centered is false, the last scroll fraction is reapplied.
        val fraction = if (centered) 1f else scrollFraction
        this.centered = centered

        // Before the first offset callback the screen location is unknown, so resizing waits;
        // onOffsetChanged applies the centered state then.
        if (initialized) {
            updateLogoSize(fraction)
        }
    }
}
