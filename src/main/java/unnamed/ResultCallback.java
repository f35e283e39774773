/*
 * Abstract receiver for an input of type I, with cancel() left to subclasses. deliver() forwards
 * to deliverWithError with null transition options.
 */
package unnamed;

import android.annotation.SuppressLint;
import androidx.core.app.ActivityOptionsCompat;

public abstract class ResultCallback<I> {
  public abstract void deliverWithError(@SuppressLint("UnknownNullness") I input, ActivityOptionsCompat sceneTransitionOptions);

  public abstract void cancel();

  public void deliver(@SuppressLint("UnknownNullness") I input) {
    deliverWithError(input, null);
  }
}
