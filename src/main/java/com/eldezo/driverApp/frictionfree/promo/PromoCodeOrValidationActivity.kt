/*
 * Entry activity that turns one of three launch intents into the first
 * PromoCodeOrValidateFragment. The companion builders set the ticket type themselves for location
 * launches (osl) and scanned ticket launches (spg), while the ticket id launch takes it from the
 * caller. onCreate reads the extras back and picks the matching fragment factory.
 */
package com.eldezo.driverApp.frictionfree.promo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.BaseFragmentActivity
import unnamed.getLongExtraOrNull
import unnamed.requireStringExtra
import unnamed.ScannedTicket

class PromoCodeOrValidationActivity : BaseFragmentActivity() {

    companion object {

        fun createIntentForTicketId(context: Context, ticketId: Long, ticketType: String)
            = Intent(context, PromoCodeOrValidationActivity::class.java).apply {
                putExtra("extra_id", ticketId)
                putExtra("extra_ticket_type", ticketType)
            }

        fun createIntentForLocation(context: Context, locationId: String) =
            Intent(context, PromoCodeOrValidationActivity::class.java).apply {
                putExtra("location_id", locationId)
                putExtra("extra_ticket_type", "osl")
            }

        fun createIntentForScannedTicket(context: Context, scannedTicket: ScannedTicket) =
            Intent(context, PromoCodeOrValidationActivity::class.java).apply {
                putExtra("extra_scanned_ticket", scannedTicket)
                putExtra("extra_ticket_type", "spg")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent keys differ from the fragment's argument keys (extra_id versus extra_ticket_id,
        // location_id versus extra_location_id), so the translation happens here.
        val ticketId = intent.getLongExtraOrNull("extra_id")
        val locationId = intent.getStringExtra("location_id")
        val scannedTicket = intent.getParcelableExtra<ScannedTicket>("extra_scanned_ticket")
        val ticketType = intent.requireStringExtra("extra_ticket_type")

        // On recreation the fragment manager restores the existing fragment, so a new one is built
        // only on a fresh start.
        if (savedInstanceState == null) {
            // The first non-null input wins: an intent carrying both an id and a location opens
            // the ticket id variant; with none of them the activity throws.
            val firstFragment = when {
                ticketId != null -> PromoCodeOrValidateFragment.newInstanceForTicketId(ticketId, ticketType)
                scannedTicket != null -> PromoCodeOrValidateFragment.newInstanceForScannedTicket(scannedTicket, ticketType)
                locationId != null -> PromoCodeOrValidateFragment.newInstanceForLocation(locationId, ticketType)
                else -> throw IllegalArgumentException("Either ticketId, locationId or scannedTicket must not be null")
            }
            showFragment(firstFragment)
        }

    }
}
