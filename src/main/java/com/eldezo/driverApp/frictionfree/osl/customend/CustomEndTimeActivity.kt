/*
 * Hosts the custom end time screen. Each factory method builds an Intent carrying either a Ticket
 * or a TicketPreview, and onCreate reads them back to show a CustomEndTimeFragment built from
 * whichever one is present.
 */
package com.eldezo.driverApp.frictionfree.osl.customend

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview

import unnamed.BaseFragmentActivity

class CustomEndTimeActivity : BaseFragmentActivity() {

    companion object {

        fun createTicketIntent(context: Context, ticket: Ticket): Intent {
            return Intent(context, CustomEndTimeActivity::class.java).apply {
                putExtra("extra_ticket", ticket)
            }
        }

        fun createTicketPreviewIntent(context: Context, ticketPreview: TicketPreview): Intent {
            return Intent(context, CustomEndTimeActivity::class.java).apply {
                putExtra("extra_ticket_preview", ticketPreview)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the fragment only on first creation, so it is not built again after a restore.
        if (null == savedInstanceState) {
            val ticket = intent.getParcelableExtra<Ticket?>("extra_ticket")
            val preview = intent.getParcelableExtra<TicketPreview?>("extra_ticket_preview")
            val fragment = if (null != ticket) {
                CustomEndTimeFragment.newInstanceWithTicket(ticket)
            } else {
                // Falls back to the preview when no ticket was passed, and the !! throws if
                // neither extra is present.
                CustomEndTimeFragment.newInstanceWithTicketPreview(preview!!)
            }
            showFragment(fragment)
        }
    }

}
