/*
 * Completion action that does nothing, used after a request is cached.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Action

internal object EmptyCompletion : Action {
    override fun run() {}
}
