/*
 * Turns the app bar's scroll position into the inner curve's progress, once registered as an
 * offset listener.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import unnamed.HomeAppBarBackgroundBinding

class HomeAppBarBackgroundView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {
    private var scrollFraction = 0f
    private val binding = HomeAppBarBackgroundBinding.inflate(LayoutInflater.from(context), this)
    private val curveView = binding.curveView

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 down to minus totalScrollRange, so rate is the collapsed
        // fraction.
        val rate = Math.abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)

        if (scrollFraction != rate) {
            scrollFraction = rate
            // With a range of 300, an offset of -75 gives progress 0.5, and -150 or more gives 1.
            curveView.setProgress(rate.times(2).coerceAtMost(1.0f))
        }
    }
}
