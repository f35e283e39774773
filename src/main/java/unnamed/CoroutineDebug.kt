/*
 * Provides no-op probe hooks for continuations and an unchecked cast that narrows a Continuation's
 * type argument.
 */
package unnamed

import kotlin.coroutines.Continuation

inline fun <T> asContinuation(completion: Continuation<in T>): Continuation<T> = completion as Continuation<T>

inline fun probeCreated(frame: Continuation<*>) { }

inline fun probeResumed(frame: Continuation<*>) { }
