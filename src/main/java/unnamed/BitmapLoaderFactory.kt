/*
 * Lets Glide load a GlideBarcode model as a Bitmap: each build call returns a new
 * BarcodeModelLoader, and teardown releases nothing.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class BitmapLoaderFactory: ModelLoaderFactory<GlideBarcode, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory) = BarcodeModelLoader()
    override fun teardown() {}
}
