/*
 * Forwards each value to a downstream emitter inside the given coroutine context without
 * dispatching; thread context elements are computed once, at construction.
 */
package unnamed

private class UndispatchedEmitter<T>(
    downstream: ValueEmitter<in T>,
    private val context: CoroutineContext
) : ValueEmitter<T> {
  private val contextValue: Any = ThreadContext.threadContextElements(context)
  private val emitRef: (suspend (T) -> Unit) = { value ->
    downstream.emit(value)
  }

  override suspend fun emit(value: T) {
    FlowContexts.withContextUndispatched(this.context, value, this.contextValue, this.emitRef)
  }
}
