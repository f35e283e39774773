/*
 * RecyclerView decoration that gives every item the same fixed margins and places start and end on
 * the left or right according to each view's layout direction.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val start: Int = 0, private val end: Int = 0, private val top: Int = 0, private val bottom: Int = 0) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // In right-to-left layouts start goes to the right, so start=8 and end=0 give left=0 and
        // right=8.
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        outRect.left = if (isRtl) end else start
        outRect.right = if (isRtl) start else end
        outRect.top = top
        outRect.bottom = bottom
    }
}
