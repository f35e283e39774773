/*
 * Exposes ValueEmitter.emit, cast unchecked to a receiver, value and continuation function.
 */
package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
val emitter =
    ValueEmitter<Any?>::emit as Function3<ValueEmitter<Any?>, Any?, Continuation<Unit>, Any?>
