/*
 * Copies the bitmap shown by another ImageView into this one; a null source view, or a drawable
 * that is not a BitmapDrawable, leaves this view unchanged.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

fun ImageView.copyBitmapFrom(view: ImageView?) {
    view?.let {
        val targetDrawable = view.drawable
        if (null != targetDrawable && targetDrawable is BitmapDrawable) {
            this.setImageBitmap(targetDrawable.bitmap)
        }
    }
}
