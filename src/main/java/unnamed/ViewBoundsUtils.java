/*
 * Computes a view's rectangle in window or screen coordinates from its position plus its measured
 * size, and converts dp values to pixels.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

final class ViewBoundsUtils {
    public static RectF getWindowBounds(View view) {
        int[] location = new int[2];
        // Measured width and height are used, so a view that has not been measured yet gives a
        // zero-size rectangle at its location.
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static RectF getScreenBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static float dpToPx(float dp) {
        // Uses the system display density rather than a Context's; for example, 8dp at density 2.0
        // gives 16px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
