/*
 * Shows shuttle schedules in a RecyclerView, with one ShuttleItemBinding row for each ShuttleTime.
 * setItems replaces the whole backing list and redraws every row. onBindViewHolder then fills in
 * the title, the hours and a frequency line from the item at that position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class ShuttleListAdapter : RecyclerView.Adapter<ShuttleListAdapter.ShuttleViewHolder>() {
    /**
     * Owned by the adapter and changed only through setItems, so getItemCount and binding read the
     * same list.
     */
    private val items = mutableListOf<ShuttleTime>()

    override fun onBindViewHolder(holder: ShuttleViewHolder, position: Int) {
        val shuttleTime = items[position]
        holder.binding.titleText.text = shuttleTime.title

        val context = holder.itemView.context

        val startTime = shuttleTime.startTime
        val endTime = shuttleTime.endTime
        // When the start and end are equal, the row shows that single time instead of a range.
        holder.binding.hoursText.text = if (startTime != endTime) {
            context.getString(R.string.formatted_param1_to_param2, startTime, endTime)
        } else {
            shuttleTime.startTime
        }
        // On-demand service replaces the frequency text entirely. Otherwise a range, such as every
        // 10 to 20 minutes, is shown when a maximum exists, and only the minimum is shown when it
        // does not.
        if (shuttleTime.isOnDemand) {
            holder.binding.frequencyText.text = context.getString(R.string.msg_onDemand)
        } else {
            holder.binding.frequencyText.text = if (shuttleTime.maxFrequencyInMinutes != null) {
                context.getString(
                    R.string.formatted_every_param1_minutes_to_param2_minutes,
                    shuttleTime.minFrequencyInMinutes,
                    shuttleTime.maxFrequencyInMinutes
                )
            } else {
                context.getString(
                    R.string.formatted_every_param1_minutes,
                    shuttleTime.minFrequencyInMinutes
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShuttleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ShuttleViewHolder(ShuttleItemBinding.inflate(inflater, parent, false))
    }

    fun setItems(data: List<ShuttleTime>) {
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter. notifyDataSetChanged then rebinds every visible row.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ShuttleViewHolder(
        val binding: ShuttleItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
