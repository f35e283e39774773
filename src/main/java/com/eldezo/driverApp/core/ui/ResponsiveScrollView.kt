/*
 * A ScrollView that notifies an optional listener when a touch gesture ends, on an up or cancel
 * event, and then handles the event as usual.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ResponsiveScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var onEndScrollListener: OnEndScrollListener? = null

    override fun fling(velocityY: Int) {
        super.fling(velocityY)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // The listener runs before super.onTouchEvent, so it is called before the scroll view
            // processes the up event.
            MotionEvent.ACTION_UP -> onEndScrollListener?.onScrollEnd()
            MotionEvent.ACTION_CANCEL -> onEndScrollListener?.onScrollEnd()
            else -> return super.onTouchEvent(ev)
        }
        return super.onTouchEvent(ev)
    }

    interface OnEndScrollListener {
        fun onScrollEnd()
    }
}
