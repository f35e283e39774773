/*
 * Names the business profile activity by its fully qualified class name and passes itself to
 * intentFor to build the Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent

/**
 * Opens the business profile form (BusinessProfileActivity).
 */
object BusinessProfileNavigator : NamedItem {
    override val name = "com.eldezo.driverApp.paymentmethods.business.BusinessProfileActivity"

    fun newIntent(context: Context): Intent = intentFor(context, this)
}
