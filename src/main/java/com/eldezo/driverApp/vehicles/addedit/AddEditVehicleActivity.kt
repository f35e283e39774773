/*
 * Hosts the add/edit vehicle screen. A "vehicle" extra opens the editor for that vehicle; without
 * it, the guest-vehicle variant opens, flagged by "is_add_extra_vehicle".
 */
package com.eldezo.driverApp.vehicles.addedit

import android.os.Bundle

import unnamed.BaseFragmentActivity
import unnamed.VehicleModel

class AddEditVehicleActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val vehicle = intent.getParcelableExtra<VehicleModel>("vehicle")

        val isAddExtraVehicle = intent.getBooleanExtra("is_add_extra_vehicle", false)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            showFragment(
                    if (vehicle != null)
                        AddEditVehicleFragment.newVehicleInstance(vehicle)
                    else
                        AddEditVehicleFragment.newGuestVehicleInstance(isAddExtraVehicle)
            )
        }
    }
}
