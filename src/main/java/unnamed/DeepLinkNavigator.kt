/*
 * Contract with two navigation calls: one starts from the main activity, the other from the
 * deep-link loading fragment.
 */
package unnamed

import com.eldezo.driverApp.deeplink.DeepLinkLoadingFragment
import com.eldezo.driverApp.main.MainActivity

interface DeepLinkNavigator {
    fun navigateToMain(mainActivity: MainActivity)
    fun navigateToDeepLink(deepLinkLoadingFragment: DeepLinkLoadingFragment)
}
