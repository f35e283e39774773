/*
 * Defines a closeable context element backed by an Executor. Its companion Key recovers the
 * element by safe cast and yields null for other element types.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor

abstract class ExecutorDispatcher : AbstractCoroutineContextElement(), Closeable {

    abstract val executor: Executor

    companion object Key : ContextKey<AbstractCoroutineContextElement, ExecutorDispatcher>(
        AbstractCoroutineContextElement.SubstituteField,
        { it as? ExecutorDispatcher }
    )
}
