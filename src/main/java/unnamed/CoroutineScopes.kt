package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Scopes that live as long as the process: one child's failure cancels no other. */
object CoroutineScopes {
    fun create(): CoroutineScope = CoroutineScope(SupervisorJob())
}
