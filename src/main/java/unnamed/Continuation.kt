/*
 * Declares a callback, tied to a coroutine context, that is resumed with a Result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {

    val context : CoroutineContext

    fun resumeWith(result: Result<T>)
}
