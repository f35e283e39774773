/*
 * Hands back each inner Observable from setupNotification as it is, so flatMap merges all
 * notifications into one byte-array stream; IDENTITY is shared.
 */
package io.belrirel.sdk.sessions

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class NotificationIdentity : Function<Observable<ByteArray>, Observable<ByteArray>> {
    companion object {
        val IDENTITY = NotificationIdentity()
    }

    override fun apply(t: Observable<ByteArray>): Observable<ByteArray> {
        return identity(t)
    }

    private fun identity(it: Observable<ByteArray>): Observable<ByteArray> {
        return it
    }
}
