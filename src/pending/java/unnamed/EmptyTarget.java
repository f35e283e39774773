/*
 * Deprecated base target whose lifecycle and load callbacks are all empty, so subclasses override
 * just the ones they need.
 */
package unnamed;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class EmptyTarget<Z> implements Target<Z> {
    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
