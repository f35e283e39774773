package unnamed

import android.content.Context
import android.content.Intent
import com.ixlarix.android.sdk.ticket.Ticket

object FrictionFreeActivityLauncher : NamedItem {
	/**
	 * The target is named by a string, so renaming or moving the activity class is not caught at
	 * compile time.
	 */
	private const val ACTIVITY_CLASS_NAME = "com.eldezo.driverApp.frictionfree.FrictionFreeActivity"

	override val name: String
		get() = ACTIVITY_CLASS_NAME

	fun createTicketIntent(context: Context, ticket: Ticket, isNewTicket: Boolean = false): Intent =
			intentFor(context, this).apply {
				putExtra("extra_ticket", ticket)
				// The flag is always written, as false when not passed.
				putExtra("extra_is_new_ticket", isNewTicket)
			}

	fun createExtendTicketIntent(context: Context, ticket: Ticket): Intent =
		intentFor(context, this).apply {
			putExtra("extra_ticket", ticket)
			putExtra("extra_is_extend_ticket", true)
		}

	fun createLocationIntent(context: Context, location: LocationModel, forceOnDemandType: String? = null): Intent =
			intentFor(context, this).apply {
				putExtra("extra_location", location)
				// A null type is still put as an extra under this key.
				putExtra("extra_force_on_demand_type", forceOnDemandType)
			}

	fun createLocationIdIntent(context: Context, locationId: String? = null): Intent =
			intentFor(context, this).apply {
				putExtra("extra_location_id", locationId)
			}
}
