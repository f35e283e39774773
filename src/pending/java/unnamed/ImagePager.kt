/*
 * Holds state for showing a list of images through a loader: selected index, view references,
 * listener, animation and display options.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView

class ImagePager<T>(val images: List<T>,
                    val imageLoader: ImageLoader<T>) {
    /**
     * Publicly writable, and nothing here keeps it within the bounds of images.
     */
    var selectedIndex = 0
    var view: View? = null
    var imageView: ImageView? = null
        private set
    var imageLoaderRef: Transformer? = null
        private set
    var itemListener: ItemListener? = null
        private set
    var animated = true
    var shown = true
        private set
    var placeholderResId = 0
        private set
    /**
     * Four-slot array, all zeros by default.
     */
    var transformer = IntArray(4)
        private set
    var clickable = true
        private set
    var backgroundColor = Color.BLACK
        private set

}
