/*
 * Joins two byte arrays into a new one, first then second, so a reduce step can stitch chunks into
 * one message; CONCAT is shared.
 */
package io.belrirel.sdk.sessions

import io.reactivex.functions.BiFunction

internal class ConcatFunction : BiFunction<ByteArray, ByteArray, ByteArray> {
    companion object {
        val CONCAT = ConcatFunction()
    }

    override fun apply(t1: ByteArray, t2: ByteArray): ByteArray {
        return concat(t1, t2)
    }

    private fun concat(t1: ByteArray, t2: ByteArray): ByteArray {
        return t1 + t2
    }
}
