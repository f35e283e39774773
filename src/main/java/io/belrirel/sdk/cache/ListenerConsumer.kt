/*
 * Adapts a Kotlin callback to an RxJava Consumer, forwarding each value unchanged.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer

internal class ListenerConsumer<T>(private val listener: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = listener(t)
}
