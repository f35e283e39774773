package unnamed

import android.content.Context
import android.content.Intent

/**
 * The monthly parker's gate access screen, for the customer id that confirmed their phone.
 */
object AccessIntents : NamedItem {
    private const val ACTIVITY_CLASS_NAME =
        "com.eldezo.driverApp.frictionfree.flashmonthly.FlashMonthlyGateAccessActivity"

    override val name: String
        get() = ACTIVITY_CLASS_NAME

    fun createIntent(context: Context, customerId: String): Intent =
        intentFor(context, this).putExtra("extra_customer_id", customerId)
}
