/*
 * Exposes DefaultDelayExecutor.INSTANCE as the Delay, held in a private property.
 */
package unnamed

import kotlinx.coroutines.Delay

public fun getDelay(): Delay = delay

private val delay: Delay = DefaultDelayExecutor.INSTANCE
