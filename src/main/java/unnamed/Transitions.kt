package unnamed

import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager

// The app's names for the AndroidX transitions it runs.
typealias FadeTransition = Fade
typealias TransitionInterpolator = FastOutSlowInInterpolator

/** Animates the next layout change under [sceneRoot] with [transition] (AutoTransition when null). */
object TransitionHelper {
    @JvmStatic
    fun beginDelayedTransition(sceneRoot: ViewGroup, transition: Transition? = null) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition)
    }
}

/** A transition listener for callers that only wait for the end. */
interface TransitionEndListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
