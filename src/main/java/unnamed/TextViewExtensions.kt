package unnamed

import android.widget.TextView

/**
 * Each call wraps this view in a new observable of its text.
 */
fun TextView.textChanges(): SingleValueObservable<CharSequence> =
    TextViewTextObservable2(this)

/** Adds or removes the strike-through flag, keeping the text's other paint flags. */
fun TextView.setStrikeThrough(strikeThrough: Boolean) {
    paintFlags = if (strikeThrough) paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
    else paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
}
