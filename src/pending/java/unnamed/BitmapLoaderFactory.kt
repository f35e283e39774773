package unnamed

import android.graphics.Bitmap

class BitmapLoaderFactory: ModelLoaderFactory<BarcodeData, Bitmap> {
    /**
     * Each build call returns a new loader, and teardown has nothing to release.
     */
    override fun build(multiFactory: MultiModelLoaderFactory) = BarcodeModelLoader()
    override fun teardown() {}
}
