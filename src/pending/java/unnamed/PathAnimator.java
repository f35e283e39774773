/*
 * Produces a Path for a keyframe by interpolating its start and end shapes at the given progress.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathAnimator extends KeyframeAnimation<ShapeData, Path> {
    /**
     * Both temporaries are reused on every call, so each getValue overwrites the Path returned
     * before; copy it to keep it.
     */
    private final ShapeData tempShape = new ShapeData();
    private final Path tempPath = new Path();

    public PathAnimator(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValue(Keyframe<ShapeData> keyframe, float frameProgress) {
        ShapeData startShape = keyframe.startValue;
        ShapeData endShape = keyframe.endValue;
        tempShape.interpolateBetween(startShape, endShape, frameProgress);
        PathUtils.getPathFromData(tempShape, tempPath);
        return tempPath;
    }
}
