/*
 * Combines separate animatable X and Y floats into one point value. It is static only when both
 * parts are, and its animation pairs the two component animations.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Wrapper around an x and y position animatable value.
 */
public class SplitDimensionPathValue implements AnimatableSource<PointF, PointF> {
  private final AnimatableFloat xValue;
  private final AnimatableFloat yValue;

  public SplitDimensionPathValue(AnimatableFloat xValue, AnimatableFloat yValue) {
    this.xValue = xValue;
    this.yValue = yValue;
  }

  @Override
  public boolean isStatic() {
    return xValue.isStatic() && yValue.isStatic();
  }

  @Override
  public BaseAnimation<PointF, PointF> createAnimation() {
    return new SplitDimensionAnimation(xValue.createAnimation(), yValue.createAnimation());
  }

  /**
   * Keyframes belong to the two components, so this combined value has none to give and always
   * throws.
   */
  @Override
  public List<KeyframeValue<PointF>> getKeyframes() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }
}
