package unnamed

import androidx.lifecycle.LifecycleCoroutineScope

/** The coroutine scope of the activity that hosts a screen. */
typealias ActivityScope = LifecycleCoroutineScope
