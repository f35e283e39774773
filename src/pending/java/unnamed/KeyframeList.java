/*
 * Keyframe animation that returns the given keyframe's b field as its value, whatever the
 * progress.
 */
package unnamed;

import java.util.List;

public class KeyframeList
  extends BaseKeyframeAnimation<KeyframeValue>
{
  public KeyframeList(List<Keyframe<KeyframeValue>> keyframes)
  {
    super(keyframes);
  }
  
  @Override
  KeyframeValue getValue(Keyframe<KeyframeValue> keyframe, float progress)
  {
    return keyframe.b;
  }
}
