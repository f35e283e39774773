/*
 * Debug helpers that label objects and continuations by class name and identity hash code.
 */
package unnamed

import kotlin.coroutines.Continuation

internal val Any.simpleClassName: String get() = this::class.java.simpleName
internal val Any.identityHash: String get() = Integer.toHexString(System.identityHashCode(this))
/**
 * A DispatchedContinuation uses its own toString; if string conversion throws, the class name is
 * used instead.
 */
internal fun Continuation<*>.describeContinuation(): String =
    takeUnless { it is DispatchedContinuation<*> }
        ?.runCatching { "$this@${identityHash}" }?.getOrElse { "${javaClass.name}@${identityHash}" }
        ?: toString()
