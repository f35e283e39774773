package unnamed

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Fade
import androidx.transition.Transition

// The app's names for the AndroidX transitions it runs.
typealias FadeTransition = Fade
typealias TransitionInterpolator = FastOutSlowInInterpolator

/** A transition listener for callers that only wait for the end. */
interface TransitionEndListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
