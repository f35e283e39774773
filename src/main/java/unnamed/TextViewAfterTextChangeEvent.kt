package unnamed

import android.text.Editable
import android.widget.TextView

/**
 * Pairs a TextView with its Editable content after a text change; the Editable may be null.
 */
data class TextViewAfterTextChangeEvent(
    val view: TextView,
    val editable: Editable?
)
