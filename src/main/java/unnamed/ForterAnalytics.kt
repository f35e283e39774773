/*
 * Sends app tracking events to the Forter SDK, using the device UID as the session id. flush
 * initialises the SDK with the site id and that session id, then reports APP_ACTIVE. It also links
 * the installation GUID as merchant account id when present and registers the SDK's activity
 * lifecycle callbacks.
 */
package unnamed

import android.app.Application

import com.lorvivik.R
import com.forter.mobile.fortersdk.ForterSDK
import com.forter.mobile.fortersdk.integrationkit.ForterIntegrationUtils
import com.forter.mobile.fortersdk.interfaces.IForterSDK
import com.forter.mobile.fortersdk.models.ForterAccountIDType
import com.forter.mobile.fortersdk.models.TrackType

import org.json.JSONObject

class ForterAnalytics(private val application: Application) : TrackingService {

    private val sdk: IForterSDK = ForterSDK.getInstance()
    private val deviceUid: String = ForterIntegrationUtils.getDeviceUID(application)
    val installationGuid: String? = ForterIntegrationUtils.getInstallationGUID(application)

    override fun flush() {
        val siteId = application.getString(R.string.forter_site_id)
        sdk.init(application, siteId, getSessionId())
        trackAction(TrackType.APP_ACTIVE)
        installationGuid?.let {
            sdk.setAccountUID(ForterAccountIDType.MERCHANT_ACCOUNT_ID, it)
        }
        application.registerActivityLifecycleCallbacks(sdk.activityLifecycleCallbacks)
    }

    override fun getSessionId(): String = deviceUid

    override fun trackAction(type: TrackType, attributes: HashMap<Any, Any>?) {
        // Attributes are sent as a JSON string only when non-empty; null or empty maps use the
        // plain trackAction overload.
        if (attributes != null && attributes.isNotEmpty()) {
            val dataJson = JSONObject(attributes).toString()
            sdk.trackAction(type, dataJson)
        } else {
            sdk.trackAction(type)
        }
    }
}
