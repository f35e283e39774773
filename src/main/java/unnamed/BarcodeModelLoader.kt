/*
 * Glide model loader that turns a GlideBarcode into a Bitmap by pairing a cache key built from the
 * barcode with a BarcodeDataFetcher that produces the image.
 */
package unnamed

import android.graphics.Bitmap
import com.ixlarix.android.baseapp.core.ui.glide.BarcodeDataFetcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class BarcodeModelLoader : ModelLoader<GlideBarcode, Bitmap> {

    override fun buildLoadData(
        barcode: GlideBarcode,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {

        // Width, height and options are ignored, so cache entries differ only by the barcode's
        // ObjectKey, which relies on its equals and hashCode.
        return ModelLoader.LoadData(ObjectKey(barcode), BarcodeDataFetcher(barcode))
    }

    override fun handles(barcode: GlideBarcode): Boolean {

        // Every GlideBarcode is accepted, so this loader never defers to another.
        return true
    }
}
