/*
 * Gives any BaseView the coroutine scope that is tied to its own lifecycle.
 */
package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope

val BaseView.lifecycleScope: LifecycleCoroutineScope
  get() = this.lifecycle.coroutineScope
