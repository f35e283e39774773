/*
 * Returns each inner notification Observable unchanged, letting flatMap flatten
 * setupNotification's Observable of Observables into one stream of byte arrays; IDENTITY is
 * shared.
 */
package io.belrirel.sdk.sessions

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class IdentityFunction : Function<Observable<ByteArray>, Observable<ByteArray>> {
    companion object {
        val IDENTITY = IdentityFunction()
    }

    override fun apply(t: Observable<ByteArray>): Observable<ByteArray> {
        return identity(t)
    }

    private fun identity(it: Observable<ByteArray>): Observable<ByteArray> {
        return it
    }
}
