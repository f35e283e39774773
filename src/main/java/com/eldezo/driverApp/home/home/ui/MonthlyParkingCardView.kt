/*
 * A card that switches its buttons on an integer state and forwards slider and button events to
 * optional callbacks set by its owner. Only REQUIRES_TOS shows the slider and the scan-code
 * button; any other value shows only the monthly pass button.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import unnamed.MonthlyParkingCardBinding

class MonthlyParkingCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: MonthlyParkingCardBinding

    /**
     * Starts at -1, so the first assignment of any other value updates visibility. Until then the
     * layout's own visibility applies, and reassigning the same value does nothing.
     */
    var state: Int = -1
        set(value) {
            if (field != value) {
                field = value
                updateViewVisibility()
            }
        }

    init {
        binding =
                MonthlyParkingCardBinding.inflate(LayoutInflater.from(context), this, true)

        // The lambda reads onSlideComplete at completion time, so a callback set after
        // construction is still used, and a null one is ignored.
        binding.sliderView.slideCompleteListener = {
            onSlideComplete?.invoke()
        }

        // The click handlers likewise read their nullable callbacks at click time.
        binding.viewScanCodeButton.setOnClickListener(this::onShowScanCodeClick)
        binding.viewMonthlyPassButton.setOnClickListener(this::onViewMonthlyClick)
    }

    // region Public Properties

    var onSlideComplete: (() -> Unit)? = null
    var onViewMonthly: (() -> Unit)? = null
    var onShowScanCode: (() -> Unit)? = null

    // endregion

    // region Public Methods

    fun resetSlider() {
        binding.sliderView.resetIfCompleted()
    }
    // endregion

    // region Listeners

    private fun onShowScanCodeClick(view: View) {
        onShowScanCode?.invoke()
    }

    private fun onViewMonthlyClick(view: View) {
        onViewMonthly?.invoke()
    }

    // endregion

    // region Private Methods

    private fun updateViewVisibility() {

        if (state == REQUIRES_TOS) {
            binding.sliderView.isVisible = true
            binding.viewScanCodeButton.isVisible = true
            binding.viewMonthlyPassButton.isVisible = false
        } else {
            binding.sliderView.isVisible = false
            binding.viewScanCodeButton.isVisible = false
            binding.viewMonthlyPassButton.isVisible = true
        }

        requestLayout()
    }

    // endregion

    companion object {
        const val REQUIRES_TOS = 1
    }
}
