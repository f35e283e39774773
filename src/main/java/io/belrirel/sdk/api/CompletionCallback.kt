/*
 * Reports success to an optional listener when a Completable finishes without error.
 */
package io.belrirel.sdk.api

import io.reactivex.functions.Action

internal class CompletionCallback(private val listener: ((r: Boolean) -> Unit)?): Action {
    override fun run() {
        listener?.invoke(true)
    }
}
