/*
 * Declares a scope type whose only member exposes a coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineScope {

    val coroutineContext: CoroutineContext
}
