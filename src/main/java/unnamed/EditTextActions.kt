package unnamed

import android.widget.EditText

/** Runs [action] when the keyboard's action key (done, go, send) is pressed in this field. */
fun EditText.setOnClickAction(action: () -> Unit) {
    setOnEditorActionListener { _, _, _ ->
        action()
        true
    }
}
