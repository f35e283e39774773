package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * A screen that a presenter drives; its lifecycle bounds the presenter's work (lifecycleScope).
 */
interface BaseView : LifecycleOwner
