/*
 * Collects app settings in one stateless place: version values from Context extensions, string and
 * boolean resources, and device facts from Build. Each getter reads its source again on every
 * call, so resource values follow the Context that is passed in.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.lorvivik.R

internal class AppConfig {
    //Internal constants
    fun getAppVersionCode(context: Context) = context.appVersionCode
    fun getAppVersionName(context: Context) = context.appVersionName

    //Resources
    fun getClientId(context: Context) = context.getString(R.string.client_id)
    fun getMapboxKey(context: Context) = context.getString(R.string.mapbox_key)
    fun getTodayLabel(context: Context) = context.getString(R.string.today)
    fun getTomorrowLabel(context: Context) = context.getString(R.string.tomorrow)
    fun getAnalyticsApiKey(context: Context) = context.getString(R.string.analytics_api_key)
    fun getAnalyticsUrl(context: Context) = context.getString(R.string.base_analytics_url)
    fun getBraintreeToken(context: Context) = context.getString(R.string.braintree_token)
    fun getTapToPayHost(context: Context) = context.getString(R.string.tap_to_pay_host)

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
    fun getModel(): String = Build.MODEL
    fun getManufacturer(): String = Build.MANUFACTURER

    /**
     * Assembles the user agent from the version code, device maker and model, and OS release. It
     * ends with a product token and the app version, and the token switches to a testing name when
     * isTesting is true.
     */
    fun buildUserAgent(isTesting: Boolean, appVersionName: String, versionCode: Long): String {
        val brand = "GarageGo"
        val type = if (isTesting) "LotFinder" else brand
        return "DriverApp/$versionCode - (${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}) $type/$appVersionName"
    }

    fun isDebugBuild(context: Context) = context.resources.getBoolean(R.bool.debug)
    fun isTablet(context: Context) = context.resources.getBoolean(R.bool.tablet)

    /**
     * Wraps the stored instant-app flag in an InstantAppChecker.
     */
    fun getPreferences(context: Context) = InstantAppChecker(context.preferences().isInstantApp())
}
