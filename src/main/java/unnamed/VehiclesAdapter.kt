/*
 * Shows a list of VehicleModel rows and redraws every row whenever the list, the select mode or
 * the selected id changes. Each row joins plate and state, hides an empty nickname and shows the
 * default mark from the model. In select mode the selected row shows a check and every row shows
 * an edit button. Row and edit taps reach the listeners with the holder's current position and the
 * vehicle bound to it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.vehicles.R
import javax.inject.Inject

/**
 * Rows of the vehicles list: plate, state and nickname, a mark on the default vehicle, and in
 * select mode a check on the selected one.
 */
class VehiclesAdapter @Inject constructor() : RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder>() {

    private var vehicles: List<VehicleModel> = emptyList()
    private var isSelectMode = false
    /**
     * Compared with each vehicle's id, and only while select mode is on.
     */
    private var selectedVehicleId = -1L
    private var onVehicleClickListener: ((Int, VehicleModel) -> Unit)? = null
    private var onVehicleEditClickListener: ((Int, VehicleModel) -> Unit)? = null

    /**
     * The list is held as given; notifyDataSetChanged rebinds every row because no per-item change
     * is worked out.
     */
    fun setVehicles(vehicles: List<VehicleModel>) {
        this.vehicles = vehicles
        notifyDataSetChanged()
    }

    fun setSelectMode(isSelectMode: Boolean) {
        this.isSelectMode = isSelectMode
        notifyDataSetChanged()
    }

    fun setSelectedVehicleId(selectedVehicleId: Long) {
        this.selectedVehicleId = selectedVehicleId
        notifyDataSetChanged()
    }

    fun setOnVehicleClickListener(listener: (Int, VehicleModel) -> Unit) {
        onVehicleClickListener = listener
    }

    fun setOnVehicleEditClickListener(listener: (Int, VehicleModel) -> Unit) {
        onVehicleEditClickListener = listener
    }

    fun trackVisibleItems(firstVisible: Int, lastVisible: Int) {}

    override fun getItemCount() = vehicles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VehicleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_vehicle, parent, false))

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val vehicle = vehicles[position]
        // A null or empty state is dropped; e.g. plate ABC123 with state CA shows "ABC123 · CA",
        // and without a state just "ABC123".
        holder.plateText.text = listOfNotNull(vehicle.licensePlateNumber, vehicle.licensePlateState?.ifEmpty { null }).joinToString(" · ")
        holder.labelText.text = vehicle.label
        holder.labelText.visibility = if (vehicle.label.isEmpty()) View.GONE else View.VISIBLE
        holder.defaultText.visibility = if (vehicle.isDefault) View.VISIBLE else View.GONE
        // Both conditions are needed: outside select mode no check shows, even on the row whose id
        // matches.
        holder.selectedIcon.visibility = if (isSelectMode && vehicle.id == selectedVehicleId) View.VISIBLE else View.GONE
        holder.editButton.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so it follows moves since binding and can be
        // NO_POSITION while the row is being removed; vehicle is the one captured at bind.
        holder.itemView.setOnClickListener { onVehicleClickListener?.invoke(holder.adapterPosition, vehicle) }
        holder.editButton.setOnClickListener { onVehicleEditClickListener?.invoke(holder.adapterPosition, vehicle) }
    }

    /**
     * Each child is looked up once when the holder is created, so binding does no view search.
     */
    class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val plateText: TextView = view.findViewById(R.id.vehiclePlateText)
        val labelText: TextView = view.findViewById(R.id.vehicleLabelText)
        val defaultText: TextView = view.findViewById(R.id.vehicleDefaultText)
        val selectedIcon: ImageView = view.findViewById(R.id.vehicleSelectedIcon)
        val editButton: TextView = view.findViewById(R.id.vehicleEditButton)
    }
}
