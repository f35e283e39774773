/*
 * Feeds a RecyclerView with park-then-pay locations, showing five loading placeholders until
 * setItems supplies data. getItemViewType picks one of four layouts from whether an item exists,
 * its confidence flag and its position, and onCreateViewHolder inflates that layout with a
 * matching holder. Only real items are bound: photo, name, distance, Bluetooth badge and a button
 * whose wording depends on the action and the layout. Taps and visibility events are forwarded to
 * the nullable callbacks, which do nothing while unset.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton

class ParkThenPayAdapter() : StableKeyAdapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_CONFIDENT_ITEM = 0
        private const val TYPE_NORMAL_ITEM = 1
        private const val TYPE_LOADING_CONFIDENT_ITEM = 2
        private const val TYPE_LOADING_NORMAL_ITEM = 3
    }

    var clickAction: ((Int, ParkThenPayListItem) -> Unit)? = null
    var buttonAction: ((Int, ParkThenPayListItem) -> Unit)? = null

    private val items: MutableList<ParkThenPayListItem> = mutableListOf()

    // Shows five loading placeholders while there is no data
    override fun getItemCount() = if (items.isNotEmpty()) items.size else 5

    /**
     * Empty list example: positions 0 to 4 give types 2, 3, 3, 3, 3, so the first placeholder
     * mimics the confident card. Once items exist, every valid position finds an item and returns
     * 0 or 1.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = items.getOrNull(position)

        return if (listItem != null) {
            if (listItem.isConfidentLocation) TYPE_CONFIDENT_ITEM else TYPE_NORMAL_ITEM
        } else {
            if (position == 0) TYPE_LOADING_CONFIDENT_ITEM else TYPE_LOADING_NORMAL_ITEM
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. Passing an empty list brings back the placeholders.
     */
    fun setItems(data: List<ParkThenPayListItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getKey(position: Int): String {
        // Placeholders have no location, so they fall back to their position as a string, such as
        // "0" to "4".
        return items.getOrNull(position)?.location?.id ?: position.toString()
    }

    override fun onItemVisible(position: Int) {
        // Visibility of a placeholder is ignored because it has no item to pass to clickAction.
        items.getOrNull(position)?.let { item ->
            clickAction?.invoke(position, item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading holders are skipped, so placeholders show only their inflated layout.
        // items[position] cannot fail here, because this holder type is created only when an item
        // exists at the position.
        if (holder is ParkThenPayViewHolder) {
            val item = items[position]
            val context = holder.containerView.context
            val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.card_view_corner_radius)

            ImageRequestBuilder(context)
                .load(item.location.photos.firstOrNull())
                .placeholder(R.drawable.bg_loading_placeholder)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)))
                .into(holder.imageView)

            holder.nameTextView.text = item.location.name
            holder.distanceTextView.text = context.getString(R.string.msg_distanceAway, item.distance)
            holder.bluetoothTextView.visibility = if (item.isBleIconEnabled) View.VISIBLE else View.GONE

            // SIGN_IN and IM_HERE choose their wording from the holder's view type, so the same
            // action reads differently on the confident card.
            val buttonTextRes = when (item.buttonType) {
                CheckInAction.ADD_PHONE -> R.string.action_addPhone
                CheckInAction.SIGN_IN -> if (holder.itemViewType == TYPE_CONFIDENT_ITEM) {
                    R.string.action_signInFirst
                } else {
                    R.string.action_signIn
                }
                CheckInAction.IM_HERE -> if (holder.itemViewType == TYPE_CONFIDENT_ITEM) {
                    R.string.action_yesImHere
                } else {
                    R.string.action_ImHere
                }
            }

            holder.button.text = context.getString(buttonTextRes)
            // Only normal-layout buttons get their colour set in code; confident cards keep the
            // colour from their layout. The colour is set on every bind of this type, so a
            // recycled holder never shows an earlier item's colour.
            if (holder.itemViewType == TYPE_NORMAL_ITEM) {
                val textColor = if (item.buttonType == CheckInAction.IM_HERE) {
                    context.getSecondaryColor()
                } else {
                    context.getSuccessColor()
                }

                holder.button.setTextColor(textColor)
            }

            // The lambdas capture the position and item from this bind, so they stay correct only
            // until the data is replaced and rebound.
            holder.containerView.setOnClickListener { onItemClicked(position, item) }
            holder.button.setOnClickListener { onButtonClicked(position, item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_CONFIDENT_ITEM -> R.layout.list_item_park_then_pay_confident_location
            TYPE_NORMAL_ITEM -> R.layout.list_item_park_then_pay_normal_location
            TYPE_LOADING_CONFIDENT_ITEM -> R.layout.list_item_loading_park_then_pay_confident_location
            TYPE_LOADING_NORMAL_ITEM -> R.layout.list_item_loading_park_then_pay_normal_location
            else -> throw java.lang.IllegalArgumentException("Invalid View Type")
        }

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return when (viewType) {
            TYPE_CONFIDENT_ITEM, TYPE_NORMAL_ITEM -> ParkThenPayViewHolder(view)
            else -> LoadingViewHolder(view)
        }
    }

    private fun onItemClicked(position: Int, listItem: ParkThenPayListItem) {
        buttonAction?.invoke(position, listItem)
    }

    private fun onButtonClicked(position: Int, listItem: ParkThenPayListItem) {
        buttonAction?.invoke(position, listItem)
    }

    class LoadingViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView)

    class ParkThenPayViewHolder(
        val containerView: View
    ) : RecyclerView.ViewHolder(containerView) {

        /**
         * Views are looked up once when the holder is built, so rebinding does not repeat
         * findViewById.
         */
        val nameTextView = containerView.findViewById<TextView>(R.id.nameTextView)
        val distanceTextView = containerView.findViewById<TextView>(R.id.distanceTextView)
        val bluetoothTextView = containerView.findViewById<TextView>(R.id.bluetoothTextView)
        val button = containerView.findViewById<MaterialButton>(R.id.button)
        val imageView = containerView.findViewById<ImageView>(R.id.imageView)
    }
}
