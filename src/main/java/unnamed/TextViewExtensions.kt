package unnamed

import android.widget.TextView

/**
 * Each call wraps this view in a new observable of its text.
 */
fun TextView.textChanges(): SingleValueObservable<CharSequence> =
    TextViewTextObservable2(this)
