/*
 * Completion action that does nothing, used after a cached request is deleted.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Action

internal object NoOpCompletion : Action {
    override fun run() {}
}
