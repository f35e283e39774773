package unnamed

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext

/**
 * Creates cold [Completable] that runs a given [block] in a coroutine.
 * Every time the returned completable is subscribed, it starts a new coroutine in the specified dispatcher.
 * Unsubscribing the resulting completable cancels the corresponding coroutine if it is still running.
 *
 * Coroutine context can be specified with [context] argument.
 * Method throws [IllegalArgumentException] if provided [context] contains a [Job] instance.
 */
fun completable(
    context: CoroutineContext = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit
): Completable {
    // A Job is rejected because the coroutine's lifetime belongs to the subscriber's Disposable; a
    // parent Job would give it a second owner.
    require(context[Job] == null) { "Completable context cannot contain job in it." +
        "Its lifecycle should be managed via Disposable handle. Had $context" }
    // GlobalScope gives no parent, so each subscription runs an independent coroutine.
    return createCompletable(GlobalScope, context, block)
}

private fun createCompletable(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Completable = Completable.create { emitter ->
    runCompletable(scope, context, block, emitter)
}

private fun runCompletable(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    emitter: CompletableEmitter
) {
    val newContext = scope.newCoroutineContext(context)
    val coroutine = CompletableCoroutine(newContext, emitter)
    // The cancellable is set before the coroutine starts, so disposing during startup still
    // cancels it.
    emitter.setCancellable(CancelAction(coroutine))
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}
