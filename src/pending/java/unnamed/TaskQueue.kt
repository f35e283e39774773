/*
 * Abstract task queue whose subclasses define enqueueing, retrieval and shutdown; cleanup does
 * nothing by default.
 */
package unnamed

internal abstract class TaskQueue : kotlinx.coroutines.internal.b_2() {
    open fun cleanup() {}
    abstract fun enqueue(task: Task<*>)
    abstract fun takeNext(): Any?
    abstract fun shutdown()
    abstract fun addNode(node: kotlinx.coroutines.internal.b_2.c_2): BracketedString
}
