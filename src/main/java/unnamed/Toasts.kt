/*
 * Wraps a short Toast for a string resource id.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows [message] briefly. */
fun showToast(context: Context, @StringRes message: Int) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
