/*
 * Builds the Intent that opens the onboarding activity, named by its class string through
 * intentFor.
 */
package unnamed

import android.content.Context
import android.content.Intent

object OnboardingIntents : NamedItem {
    private const val ACTIVITY_CLASS_NAME = "com.eldezo.driverApp.onboarding.OnboardingActivity"

    override val name: String
        get() = ACTIVITY_CLASS_NAME

    fun createIntent(context: Context): Intent = intentFor(context, this)
}
