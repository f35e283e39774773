/*
 * Abstract builder of an Android Path from a start point to an end point.
 */
package unnamed;

import android.graphics.Path;

public abstract class PathFactory {
    public abstract Path createPath(float startX, float startY, float endX, float endY);
}
