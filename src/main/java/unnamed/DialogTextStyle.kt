/*
 * Adjusts the text size of a MaterialDialog's title, message and buttons, and the colour of its
 * title. Each public setter finds its views by the library's resource ids through the private
 * finders. It skips any view that is missing and returns the dialog, so calls chain.
 */
package unnamed

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.afollestad.materialdialogs.MaterialDialog
import com.lorvivik.R
import androidx.core.content.ContextCompat

fun MaterialDialog.setTitleTextSize(spSize: Float): MaterialDialog {
    // TextView.textSize is set in scaled pixels, so spSize is applied as sp.
    findTitleView()?.textSize = spSize
    return this
}

fun MaterialDialog.setMessageTextSize(spSize: Float): MaterialDialog {
    findMessageView()?.textSize = spSize
    return this
}

/**
 * All three buttons get the same size; a button absent from the layout is skipped.
 */
fun MaterialDialog.setButtonTextSize(spSize: Float): MaterialDialog {
    findPositiveButton()?.textSize = spSize
    findNegativeButton()?.textSize = spSize
    findNeutralButton()?.textSize = spSize
    return this
}

/**
 * Example: the title ends at 18sp, the message at 14sp and each button at 12sp.
 */
fun MaterialDialog.applyDefaultTextSizes(): MaterialDialog {
    return setTitleTextSize(18F)
        .setMessageTextSize(14F)
        .setButtonTextSize(12F)
}

private fun MaterialDialog.findTitleView(): TextView? {
    return findViewById(R.id.md_text_title)
}

private fun MaterialDialog.findMessageView(): TextView? {
    return findViewById(R.id.md_text_message)
}

private fun MaterialDialog.findPositiveButton(): TextView? {
    return findViewById(R.id.md_button_positive)
}

private fun MaterialDialog.findNegativeButton(): TextView? {
    return findViewById(R.id.md_button_negative)
}

private fun MaterialDialog.findNeutralButton(): TextView? {
    return findViewById(R.id.md_button_neutral)
}

fun MaterialDialog.setTitleTextColor(@ColorInt color: Int): MaterialDialog {
    findTitleView()?.setTextColor(color)
    return this
}

/**
 * Resolves the colour resource with the dialog's context, then delegates to setTitleTextColor.
 */
fun MaterialDialog.setTitleTextColorRes(@ColorRes res: Int): MaterialDialog {
    return setTitleTextColor(ContextCompat.getColor(context, res))
}
