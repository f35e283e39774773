/*
 * Callback told of a scale change, receiving the Y scale before the X scale.
 */
package unnamed;

public interface PointCallback {

    void onScaleChanged(float scaleY, float scaleX);
}
