/*
 * Hosts the vehicle list screen. It reads select mode, preselected vehicle ID (default -1) and
 * guest mode from the launch intent and passes them to VehiclesFragment.newInstance.
 */
package com.eldezo.driverApp.vehicles

import android.os.Bundle

import unnamed.BaseFragmentActivity

class VehiclesActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isSelectVehicleMode = intent.getBooleanExtra("is_select_vehicle_mode", false)
        val selectedVehicleId = intent.getLongExtra("selected_vehicle_id", -1)
        val isGuestMode = intent.getBooleanExtra("is_guest_mode", false)

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            showFragment(VehiclesFragment.newInstance(isSelectVehicleMode, selectedVehicleId, isGuestMode))
        }
    }
}
