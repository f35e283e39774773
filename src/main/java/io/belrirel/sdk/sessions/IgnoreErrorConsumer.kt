/*
 * Drops every error, so a failing subscription does not raise OnErrorNotImplementedException;
 * IGNORE_ERROR is shared.
 */
package io.belrirel.sdk.sessions

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer : Consumer<Throwable> {
    companion object {
        val IGNORE_ERROR = IgnoreErrorConsumer()
    }

    override fun accept(t: Throwable?) {
        // ignore
    }
}
