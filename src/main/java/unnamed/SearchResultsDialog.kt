/*
 * Shows a dialog for empty search results with Clear All and Edit buttons, and tracks the dialog
 * view, both buttons being shown and each click. Callers register optional listeners through
 * chained setters before calling show. Each button records its click and then invokes its listener
 * if one was set.
 */
package unnamed

import android.content.Context
import com.afollestad.materialdialogs.customview.customView
import com.lorvivik.R

class SearchResultsDialog(context: Context, pageUuid: String) : AnalyticsDialog(context, pageUuid) {
    override val pageName = "SearchResults"
    override val sectionName = "SearchResults"

    private fun trackNoSearchResults() {
        trackViewed("NoSearchResults", "Modal")
        trackButtonViewed("NoSearchResultsEdit")
        trackButtonViewed("NoSearchResultsClear")
    }

    private var clearListener: (() -> Unit)? = null

    /**
     * Returns this dialog so setters can be chained, and calling it again replaces the earlier
     * listener.
     */
    fun setClearListener(clearListener: () -> Unit) = apply {
        this.clearListener = clearListener
    }

    private var editListener: (() -> Unit)? = null

    fun setEditListener(editListener: () -> Unit) = apply {
        this.editListener = editListener
    }

    fun show() {
        trackNoSearchResults()

        dialog.run {
            // Back presses and outside taps do not close this dialog.
            cancelable(false)
            customView(R.layout.dialog_filters_no_facilites)
            positiveButton(R.string.action_clearAll) {
                trackButtonClicked("NoSearchResultsClear")
                clearListener?.invoke()
            }
            neutralButton(R.string.action_edit) {
                trackButtonClicked("NoSearchResultsEdit")
                editListener?.invoke()
            }
            titleTextColorRes = R.color.colorPrimary
            applyDefaultTextSizes()
            show()
        }
    }
}
