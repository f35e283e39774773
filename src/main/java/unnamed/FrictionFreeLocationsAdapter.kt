/*
 * Shows friction-free parking locations in a RecyclerView and reports activity through two Rx
 * subjects. setItems replaces the backing list; each bound row shows name, distance, first photo
 * and a lock hint. Both subjects complete when the adapter detaches, after which they emit nothing
 * more.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FrictionFreeLocationsAdapter : VisibilityAwareAdapter<FrictionFreeLocationsAdapter.ItemViewHolder>() {

    private val items = mutableListOf<FrictionFreeLocationsModel>()
    /**
     * Emits position and item for row taps, throttled in onBindViewHolder.
     */
    val lockClicks: PublishSubject<ListItemModel<FrictionFreeLocationsModel>> = PublishSubject.create()
    /**
     * Emits position and item whenever onItemVisible reports a row visible.
     */
    val itemClicks: PublishSubject<ListItemModel<FrictionFreeLocationsModel>> = PublishSubject.create()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        lockClicks.onComplete()
        itemClicks.onComplete()
    }

    override fun onItemVisible(position: Int) {
        // Positions outside the current list are ignored.
        if (position >= 0 && items.size > position) {
            val pi = ListItemModel(position, items[position])
            itemClicks.onNext(pi)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, i: Int) {
        val c = holder.binding.subtitleTextView.context
        val location = items[i].location
        holder.binding.nameTextView.text = location.name
        holder.binding.subtitleTextView.text = "${items[i].distance} "

        // Clicks
        holder.binding.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { ListItemModel(i, items[i]) }
            .subscribe(lockClicks)

        // Photos
        if (location.photos.isNotEmpty()) {
            ImageRequestBuilder(c)
                .load(location.photos.first())
                .into(holder.binding.imageView)
        } else {
            // Clearing both keeps a recycled holder from showing the previous row's photo.
            holder.binding.imageView.background = null
            holder.binding.imageView.setImageDrawable(null)
        }

        // Parking lock indicator: 0 unlocked, 1 sign in needed, 2 phone verification needed
        val lockState = items[i].phoneVerification
        holder.binding.lockedDescriptionTextView.text = when(lockState) {
            1 -> c.getString(R.string.action_signInOrUpToUnlock)
            2 -> c.getString(R.string.action_verifyPhoneToUnlock)
            else -> null
        }
        // Any value other than 0 shows the lock views, even one with no matching text.
        holder.binding.lockedDescriptionTextView.visibility = if(lockState == 0) View.GONE else View.VISIBLE
        holder.binding.lockImageView.visibility = if(lockState == 0) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(ItemLayoutBinding.inflate(layoutInflater, parent, false))
    }

    fun setItems(data: List<FrictionFreeLocationsModel>) {
        items.clear()
        items.addAll(data)
        // The full refresh rebinds every row.
        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

}
