/*
 * Three RecyclerView adapters, each building its row views in code rather than from a layout.
 * Every setter clears the held list, copies the new one in and redraws all rows with
 * notifyDataSetChanged. GalleryAdapter keeps photos and their URLs in two lists that share
 * indexes, draws from the URLs and reports taps through whichever listeners are set.
 */
package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.location.photo.Photo
import javax.inject.Inject

/**
 * The location's photos in a row: a parking pass's (setPhotos, a tap reports the photo) or a
 * location header's (GalleryHeaderView: setImages by URL, taps and photos seen reported by position).
 */
class GalleryAdapter @Inject constructor() : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Filled only by setPhotos, in the same order as urls, and emptied by setImages. Index i of
     * urls therefore matches index i of photos, or photos has no entry at all.
     */
    private val photos = mutableListOf<Photo>()
    private val urls = mutableListOf<String>()
    private var listener: ((Int, Photo) -> Unit)? = null
    private var imageClickListener: ((Int) -> Unit)? = null
    private var visibleImageListener: ((Int) -> Unit)? = null

    fun setOnPhotoClickListener(listener: (position: Int, photo: Photo) -> Unit) {
        this.listener = listener
    }

    fun setPhotos(photos: List<Photo>) {
        this.photos.clear()
        this.photos.addAll(photos)
        urls.clear()
        urls.addAll(photos.map { it.sizes.gallery.url })
        notifyDataSetChanged()
    }

    /**
     * Clears photos, so taps in this mode reach only the position listener and never the photo
     * listener.
     */
    fun setImages(data: List<String>) {
        photos.clear()
        urls.clear()
        urls.addAll(data)
        notifyDataSetChanged()
    }

    fun setImageClickListener(listener: ((Int) -> Unit)?) {
        imageClickListener = listener
    }

    fun setVisibleImageListener(listener: ((Int) -> Unit)?) {
        visibleImageListener = listener
    }

    /** Reports the photos from first to last (inclusive) as seen; -1 reports nothing. */
    fun updateVisibleImages(first: Int, last: Int) {
        if (first < 0 || last < 0) return
        // Bounded by urls, the list that sets the item count, so a last beyond the end is cut.
        // With 3 URLs, a range of 1..8 reports 1 and 2.
        for (i in first..minOf(last, urls.size - 1)) visibleImageListener?.invoke(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Converts 96 density-independent pixels to physical pixels, for example 192 on a screen
        // of density 2.0; toInt drops any fraction.
        val size = (parent.resources.displayMetrics.density * 96).toInt()
        return ViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageRequestBuilder(holder.imageView.context).load(urls[position]).into(holder.imageView)
        holder.imageView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            // getOrNull returns null past the end of photos, which covers every position after
            // setImages. The photo listener is skipped there, while the position listener below
            // still fires.
            photos.getOrNull(at)?.let { photo -> listener?.invoke(at, photo) }
            imageClickListener?.invoke(at)
        }
    }

    override fun getItemCount() = urls.size
}

/** The location's amenities that are on and shown, one name a row. */
class AmenitiesAdapter @Inject constructor() : RecyclerView.Adapter<AmenitiesAdapter.ViewHolder>() {
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val amenities = mutableListOf<Amenity>()

    fun setItems(items: List<Amenity>) {
        amenities.clear()
        /**
         * Keeps only amenities that are both enabled and visible, so the row count can be smaller
         * than the input.
         */
        amenities.addAll(items.filter { it.isEnabled && it.isVisible })
        notifyDataSetChanged()
    }

    /** A location's amenities by name (LocationDetailsFragment). */
    @JvmName("setNames")
    fun setItems(names: List<String>) {
        amenities.clear()
        // Each name becomes an amenity flagged enabled and visible, so none is dropped the way the
        // other overload filters.
        amenities.addAll(names.map { Amenity(name = it, key = it, description = "", isEnabled = true, isVisible = true) })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = amenities[position].name
    }

    override fun getItemCount() = amenities.size
}

/** The steps to validate parking, one instruction a row. */
class ValidationStepsAdapter @Inject constructor() : RecyclerView.Adapter<ValidationStepsAdapter.ViewHolder>() {
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val steps = mutableListOf<ValidationStepModel>()

    fun setItems(items: List<ValidationStepModel>) {
        steps.clear()
        steps.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = steps[position].instructions
    }

    override fun getItemCount() = steps.size
}
