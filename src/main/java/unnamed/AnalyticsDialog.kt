package unnamed

import android.content.Context
import androidx.annotation.ColorRes

/**
 * A dialog that reports itself to the app's analytics: the page it stands for (pageName in its
 * section), the buttons shown and the buttons clicked, on the page view pageUuid when one is given.
 */
abstract class AnalyticsDialog(context: Context, private val pageUuid: String = "") : DialogHolder(context) {

    abstract val pageName: String
    abstract val sectionName: String

    private val analytics = BaseApplication.from(context).analyticsTracker()

    /** The title's colour, applied to the dialog as it is set. */
    @ColorRes
    var titleTextColorRes: Int = 0
        set(value) {
            field = value
            dialog.setTitleTextColorRes(value)
        }

    private fun track(eventType: String, objectName: String, objectType: String) {
        analytics.trackEvent(pageUuid, eventType, pageName, sectionName, objectName, objectType, null, hashMapOf())
    }

    fun trackPageViewed() = track("PageView", pageName, "Modal")

    fun trackViewed(objectName: String, objectType: String) = track("Impression", objectName, objectType)

    fun trackButtonViewed(objectName: String) = track("Impression", objectName, "Button")

    fun trackButtonClicked(objectName: String) = track("Click", objectName, "Button")
}
