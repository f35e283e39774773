/*
 * Computes a transition start delay proportional to how far a view lies from an epicenter. The
 * distance is measured against the diagonal of the scene root and then scaled by the transition
 * duration.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

public class PropagationDelay extends Propagation {

    private static float distance(float x1, float y1, float x2, float y2) {
        float xDistance = x2 - x1;
        float yDistance = y2 - y1;
        return (float) Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));
    }

    /**
     * Divisor on the final delay; larger values shrink every delay proportionally.
     */
    private float scale = 3f;

    @Override
    public long getStartDelay(ViewGroup view, ConstraintSet set, ViewState startState, ViewState endState) {
        int startDelay;
        long duration;
        float fraction;
        long baseDuration = 0;
        // With no state on either side there is nothing to place, so no delay is applied.
        if (startState == null && endState == null) {
            return 0;
        }
        Rect epicenter;
        // The start state with visibility value 0, or a missing end state, gives a negative sign;
        // otherwise the end state's position is used with a positive sign.
        if (endState == null || getVisibility(startState) == 0) {
            startDelay = -1;
        } else {
            startState = endState;
            startDelay = 1;
        }
        int startViewX = getX(startState);
        int startViewY = getY(startState);
        epicenter = set.getEpicenter();
        int pivotX;
        int pivotY;
        // Without an explicit epicenter the pivot is the on-screen center of the view, shifted by
        // its translation.
        if (epicenter != null) {
            pivotX = epicenter.centerX();
            pivotY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            pivotX = Math.round(((float) (loc[0] + (view.getWidth() / 2))) + view.getTranslationX());
            pivotY = Math.round(((float) (loc[1] + (view.getHeight() / 2))) + view.getTranslationY());
        }
        // Distance from the pivot divided by the diagonal of the view; a point at a corner while
        // the pivot is at the center gives about 0.5.
        fraction = distance((float) startViewX, (float) startViewY, (float) pivotX, (float) pivotY) / distance(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
        duration = set.getDuration();
        if (duration >= 0) {
            baseDuration = duration;
        } else {
            baseDuration = 300;
        }
        // Example: duration 300, scale 3 and fraction 0.5 give 300 / 3 × 0.5 = 50, or −50 when the
        // sign is negative.
        return Math.round((((float) (startDelay * baseDuration)) / this.scale) * fraction);
    }
}
