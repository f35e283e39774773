package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.location.photo.Photo
import javax.inject.Inject

/** The location's photos in a row; a tap reports the photo and its position. */
class GalleryAdapter @Inject constructor() : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private val photos = mutableListOf<Photo>()
    private var listener: ((Int, Photo) -> Unit)? = null

    fun setOnPhotoClickListener(listener: (position: Int, photo: Photo) -> Unit) {
        this.listener = listener
    }

    fun setPhotos(photos: List<Photo>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val size = (parent.resources.displayMetrics.density * 96).toInt()
        return ViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photo = photos[position]
        ImageRequestBuilder(holder.imageView.context).load(photo.sizes.gallery.url).into(holder.imageView)
        holder.imageView.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition, photo) }
    }

    override fun getItemCount() = photos.size
}

/** The location's amenities that are on and shown, one name a row. */
class AmenitiesAdapter @Inject constructor() : RecyclerView.Adapter<AmenitiesAdapter.ViewHolder>() {
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val amenities = mutableListOf<Amenity>()

    fun setItems(items: List<Amenity>) {
        amenities.clear()
        amenities.addAll(items.filter { it.isEnabled && it.isVisible })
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
