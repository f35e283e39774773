/*
 * Contract for an item with a name, a title, a settable bitmap and a visibility toggle.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ThumbnailHolder {
    Bitmap getBitmap();

    String getName();

    String getTitle();

    void setBitmap(Bitmap bitmap);

    void setVisible(boolean z);
}
