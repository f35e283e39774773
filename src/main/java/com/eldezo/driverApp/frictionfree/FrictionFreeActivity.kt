/*
 * Chooses the first fragment to show from the launching intent's extras, and only does so when the
 * activity is created without saved state. The extras are checked in a fixed order: a full ticket,
 * then a ticket id, then a location object, then a location id. When none of them is present, the
 * dashboard is shown. For a location object, a forced on-demand type is tried first, then a
 * fallback chain; if nothing matches, the activity finishes.
 */
package com.eldezo.driverApp.frictionfree

import android.os.Bundle
import com.ixlarix.android.sdk.ticket.Ticket
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.frictionfree.ble.activesession.BleActiveSessionFragment
import com.eldezo.driverApp.frictionfree.ble.startsession.BleStartSessionFragment
import com.eldezo.driverApp.frictionfree.failed.FailedPaymentFragment
import com.eldezo.driverApp.frictionfree.loader.LoadingFragment
import com.eldezo.driverApp.frictionfree.osl.activesession.OslActiveSessionFragment
import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment
import com.eldezo.driverApp.frictionfree.sod.SodStartSessionFragment
import com.eldezo.driverApp.frictionfree.sod.active.SodActiveSessionFragment
import com.eldezo.driverApp.frictionfree.spg.dashboard.DashboardFragment
import unnamed.BaseFragmentActivity
import unnamed.LocationModel
import unnamed.hasAnyOffer
import unnamed.isBleActive
import unnamed.isDashboard
import unnamed.isFailed
import unnamed.isSodActive
import unnamed.supportsOsl
import unnamed.supportsSod
import unnamed.supportsSpg

class FrictionFreeActivity: BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When savedInstanceState is non-null, no fragment is chosen or shown here.
        if (savedInstanceState == null) {

            // A missing location id becomes blank, so the location-id branch below is skipped.
            val extraLocationId = intent.getStringExtra("extra_location_id") ?: ""
            val extraLocation = intent.getParcelableExtra<LocationModel>("extra_location")
            val forceOnDemandType: String? = intent.getStringExtra("extra_force_on_demand_type")
            // -1 marks "not supplied"; the ticket-id branch runs only for any other value.
            val extraTicketId: Long = intent.getLongExtra("extra_ticket_id", -1L)
            val extraTicket = intent.getParcelableExtra<Ticket>("extra_ticket")
            // isNewTicket is read only by the OSL active-session fragment.
            val isNewTicket = intent.getBooleanExtra("extra_is_new_ticket", false)
            // Consulted only when the ticket matches none of the four state checks above it.
            val isTicketExtension = intent.getBooleanExtra("extra_is_extend_ticket", false)

            if (extraTicket != null) {
                showFragment(
                        when {
                            extraTicket.isFailed -> FailedPaymentFragment.create(extraTicket)
                            extraTicket.isDashboard -> DashboardFragment.newInstance(extraTicket)
                            extraTicket.isBleActive -> BleActiveSessionFragment.newInstance(extraTicket)
                            extraTicket.isSodActive -> SodActiveSessionFragment.newInstance(extraTicket)
                            (isTicketExtension) -> OslStartSessionFragment.createForTicket(extraTicket)
                            else -> OslActiveSessionFragment.newInstance(extraTicket, isNewTicket)
                        }
                )
            } else if (extraTicketId != -1L) {
                // Only an id is known, so the loading fragment is given that id instead of a
                // ticket.
                showFragment(LoadingFragment.forTicket(extraTicketId))
            } else if (extraLocation != null) {
                var fragment: BaseFragment? = null
                // The nullable String equals is null-safe, so a missing forced type makes all four
                // flags false and only the fallback chain applies.
                val isSpg = forceOnDemandType.equals("spg")
                // Both BLE type strings lead to the same start-session screen.
                val isBle = forceOnDemandType.equals("ble_flash") || forceOnDemandType.equals("ble_dalmedex")
                val isOsl = forceOnDemandType.equals("osl")
                val isSodFlash = forceOnDemandType.equals("sod_flash")
                // A forced on-demand type wins when the location supports it; otherwise fall back in a fixed order.
                if (isSpg && extraLocation.supportsSpg)
                    fragment = DashboardFragment.newInstance()
                else if (isBle && extraLocation.hasAnyOffer())
                    fragment = BleStartSessionFragment.newInstance(extraLocation)
                else if (isOsl && extraLocation.supportsOsl)
                    // Example: a forced "osl" at a location without OSL support but with an offer
                    // skips this branch and reaches the BLE fallback below.
                    fragment = OslStartSessionFragment.createForLocation(extraLocation.id)
                else if (isSodFlash && extraLocation.supportsSod)
                    fragment = SodStartSessionFragment.newInstance(extraLocation)
                else if (extraLocation.hasAnyOffer())
                    fragment = BleStartSessionFragment.newInstance(extraLocation)
                else if (extraLocation.supportsSod)
                    fragment = SodStartSessionFragment.newInstance(extraLocation)
                else if (extraLocation.supportsOsl)
                    fragment = OslStartSessionFragment.createForLocation(extraLocation.id)
                else if (extraLocation.supportsSpg)
                    fragment = DashboardFragment.newInstance()

                // A location that supports none of the session types leaves fragment null, and the
                // activity closes itself.
                if (fragment != null)
                    showFragment(fragment)
                else
                    finish()
            } else if (extraLocationId.isNotBlank()) {
                showFragment(LoadingFragment.forLocation(extraLocationId))
            } else {
                // With no ticket or location extras, the dashboard is created without a ticket.
                showFragment(DashboardFragment.newInstance())
            }
        }
    }
}
