/*
 * Wraps a TextView so its text changes arrive as an event stream.
 */
package unnamed

import android.widget.TextView

object TextChangeEvents {
    fun textChangeEvents(textView: TextView): EventStream<TextChangeEvent> = TextViewTextObservable(textView)
}
