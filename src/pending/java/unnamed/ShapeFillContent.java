/*
 * Produces the Path for one animated shape and caches it between animation updates. The
 * constructor registers the shape's keyframe animation with the layer and listens to it. Any
 * update, from that animation or from a trim path added by setContents, calls onValueChanged. That
 * clears pathDirty and asks the drawable to redraw. getPath rebuilds the path only while pathDirty
 * is false.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class ShapeFillContent implements PathContent, KeyframeAnimation.Listener {
    private final com.airbnb.lottie.b_2 lottieDrawable;
    private final KeyframeAnimation<?, Path> shapeAnimation;
    private final boolean hidden;
    private final Path path = new Path();
    private TrimPathGroup trimPathModifiers = new TrimPathGroup();

    public ShapeFillContent(com.airbnb.lottie.b_2 lottieDrawable, AnimationLayer layer, ShapePathModel shape) {
        shape.getName();
        this.hidden = shape.isHidden();
        this.lottieDrawable = lottieDrawable;
        KeyframeAnimation<?, Path> animation = shape.getShapePath().createAnimation();
        this.shapeAnimation = animation;
        layer.addAnimation(animation);
        animation.addUpdateListener(this);
    }

    // true while the cached path is up to date
    private boolean pathDirty;

    private void invalidatePath() {
        this.pathDirty = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List<ContentElement> content, List<ContentElement> contentsAfter) {
        for (int i = 0; i < content.size(); i++) {
            ContentElement content2 = content.get(i);
            if (content2 instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content2;
                if (trimPath.getType() == TrimPathModel.Type.SIMULTANEOUSLY) {
                    this.trimPathModifiers.add(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (this.pathDirty) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape yields an empty path, which is still marked current so later calls skip
        // the rebuild.
        if (this.hidden) {
            this.pathDirty = true;
            return this.path;
        }
        // Copies the current animated path, switches it to even-odd filling, then applies the
        // collected trim paths before caching.
        this.path.set(this.shapeAnimation.getValue());
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.trimPathModifiers.apply(this.path);
        this.pathDirty = true;
        return this.path;
    }
}
