/*
 * Wraps a Context in a plain holder, annotated as targeting API 21.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Context

@TargetApi(value = 21)
class ContextHolder(val context: Context)
