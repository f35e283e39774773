/*
 * An app bar that feeds scroll offsets to a logo animator and to the curved background, and shows
 * or hides a quick-access pass card with an animated transition. The binding inflates its children
 * into the bar itself. The logo and background views are read from the binding before the animator
 * is built, and both are registered as offset listeners. setQuickAccessPassState toggles the card,
 * re-centres the logo and, after the next layout, shifts the corner image.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.material.appbar.AppBarLayout
import unnamed.HomeAppBarBinding
import unnamed.QuickAccessPassEvent
import unnamed.QuickAccessPassUiState
import unnamed.ToolbarLogoAnimator
import unnamed.getCornerImageView

class HomeAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {

    private val binding = HomeAppBarBinding.inflate(LayoutInflater.from(context), this)
    private val topImageView = getCornerImageView()
    private val logoImageView: ImageView
    private val backgroundView: HomeAppBarBackgroundView

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * above passController, which needs logoImageView.
     */
    init {
        logoImageView = binding.logoImageView
        backgroundView = binding.homeAppBarBackgroundView
    }

    private val quickAccessPassCard = binding.quickAccessPassCardView
    private val passController = ToolbarLogoAnimator(context, logoImageView)

    init {
        addOnOffsetChangedListener(passController)
        addOnOffsetChangedListener(backgroundView)
    }

    // region Public Methods

    fun setQuickAccessEventListener(eventListener: (QuickAccessPassEvent) -> Unit) {
        quickAccessPassCard.eventListener = eventListener
    }

    fun setQuickAccessPassState(state: QuickAccessPassUiState) {
        // Repeating the current state returns early, so no transition starts and no layout
        // listener is added.
        if (state == quickAccessPassCard.state) return

        quickAccessPassCard.state = state

        val transition = TransitionSet()
            .addTransition(Fade())
            .addTransition(ChangeBounds())
            .addTransition(ChangeTransform())

        // This must run before the visibility and centring changes below so the transition can
        // capture both layouts. It requires the bar's parent to be a ViewGroup.
        TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)

        val isNotVisible = state is QuickAccessPassUiState.None

        quickAccessPassCard.isVisible = !isNotVisible

        passController.setCentered(!isNotVisible)

        if (topImageView != null) {
            // The image height is only known after the new layout, so the shift is applied in a
            // listener that removes itself on its first call.
            topImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    topImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Uses integer division: a height of 100 gives -33 while the card shows, and
                    // state None puts the image back at 0.
                    topImageView.translationY = if (isNotVisible) 0F else -(topImageView.height / 3).toFloat()
                }
            })
        }
    }

    // endregion
}
