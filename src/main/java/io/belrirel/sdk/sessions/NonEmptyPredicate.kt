/*
 * Rx predicate that lets through only non-empty byte arrays.
 */
package io.belrirel.sdk.sessions

import io.reactivex.functions.Predicate

object NonEmptyPredicate : Predicate<ByteArray> {
    override fun test(it: ByteArray): Boolean = it.isNotEmpty()
}
