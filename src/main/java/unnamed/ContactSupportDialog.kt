/*
 * Shows a help dialog offering to text or call support, and records analytics for the page view,
 * for both buttons being shown and for each click. The message depends on whether isSupportHours()
 * reports support hours.
 */
package unnamed

import android.content.Context
import com.lorvivik.R

class ContactSupportDialog(context: Context) : AnalyticsDialog(context) {
    override val pageName = "ContactSupport"
    override val sectionName = "Help"

    private fun trackOptionsShown() {
        trackPageViewed()
        trackButtonViewed("TextUs")
        trackButtonViewed("CallUs")
    }

    fun show() {
        trackOptionsShown()

        // Outside support hours only the message changes; both buttons stay available.
        val descriptionId = if (isSupportHours()) R.string.msg_contactSupport
        else R.string.msg_contactSupportOutsideHours

        dialog.run {
            title(R.string.title_textOrCallUs)
            message(descriptionId)
            positiveButton(R.string.action_textUs) {
                context.textSupport()
                trackButtonClicked("TextUs")
            }
            neutralButton(R.string.action_callUs) {
                context.dialSupport()
                trackButtonClicked("CallUs")
            }
            titleTextColorRes = R.color.colorPrimary
            applyDefaultTextSizes()
            show()
        }
    }
}
