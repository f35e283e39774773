/*
 * Shows a list of friction-free locations by inflating its layout into itself and attaching one
 * adapter to the layout's RecyclerView; callers pass lists through setLocations or clearLocations.
 */
package com.eldezo.driverApp.home.home.legacy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.FrictionFreeLocationsAdapter
import unnamed.FrictionFreeLocationsBinding
import unnamed.FrictionFreeLocationsModel

class FrictionFreeLocationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = FrictionFreeLocationsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Public so callers can reach the adapter directly. It is attached once in init and never
     * replaced, so setItems calls always reach the visible list.
     */
    val adapter = FrictionFreeLocationsAdapter()

    init {
        binding.frictionFreeLocationsRecyclerView.adapter = adapter
    }

    fun clearLocations() {
        // Empties the list by passing an empty list to the same adapter.
        adapter.setItems(emptyList())
    }

    fun setLocations(data: List<FrictionFreeLocationsModel>) {
        adapter.setItems(data)
    }
}
