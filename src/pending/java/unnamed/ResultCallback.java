package unnamed;

import android.annotation.SuppressLint;

public abstract class ResultCallback<I> {
  public abstract void deliverWithError(@SuppressLint("UnknownNullness") I input, SceneTransitionOptions sceneTransitionOptions);

  public abstract void cancel();

  /**
   * Passes null transition options, so implementations must accept a null second argument.
   */
  public void deliver(@SuppressLint("UnknownNullness") I input) {
    deliverWithError(input, null);
  }
}
