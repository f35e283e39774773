/*
 * A LinearLayoutManager that sizes each item along its orientation to 90% of the padded space when
 * the adapter has several items, so the next one peeks in, and to the full space for a single
 * item. All three layout-param factories pass their result through applyPeekSize, which overwrites
 * only the dimension along the orientation.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * In the layout direction, items are sized to a fraction of the available space, 90% when there is more than one item.
 */
class PeekingLinearLayoutManager(context: Context,
                                 attrs: AttributeSet,
                                 defStyleAttr: Int,
                                 defStyleRes: Int) : LinearLayoutManager(context,
                                                                         attrs,
                                                                         defStyleAttr,
                                                                         defStyleRes) {

    override fun generateDefaultLayoutParams() =
            super.generateDefaultLayoutParams().applyPeekSize()

    override fun generateLayoutParams(context: Context?, attrs: AttributeSet?) =
            super.generateLayoutParams(context, attrs).applyPeekSize()

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams?) =
            super.generateLayoutParams(layoutParams).applyPeekSize()

    /**
     * The size is fixed when the params are generated, from the current size and item count.
     * Example: height 1000 with padding 50 top and bottom gives 900, so three items get 810 each
     * and a single item 900.
     */
    private fun RecyclerView.LayoutParams.applyPeekSize(): RecyclerView.LayoutParams {
        when (orientation) {
            VERTICAL -> {
                height = (getAvailableHeight() * getPeekFraction()).toInt()
            }
            HORIZONTAL -> {
                width = (getAvailableWidth() * getPeekFraction()).toInt()
            }
        }
        return this
    }

    private fun getPeekFraction(): Float = when {
        // a single item takes the whole available space
        itemCount > 1 -> 0.9f
        else -> 1.0f
    }

    private fun getAvailableHeight() =
            height - paddingTop - paddingBottom

    private fun getAvailableWidth() =
            width - paddingLeft - paddingRight
}
