/*
 * Passes any byte array except the single zero byte that ends a message; an empty array passes;
 * NON_TERMINATOR is shared.
 */
package io.belrirel.sdk.sessions

import io.reactivex.functions.Predicate

internal class NonTerminatorFilter : Predicate<ByteArray> {
    companion object {
        val NON_TERMINATOR = NonTerminatorFilter()
    }

    override fun test(it: ByteArray): Boolean {
        return !it.contentEquals(byteArrayOf(0))
    }
}
