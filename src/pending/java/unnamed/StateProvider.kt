/*
 * A JobHandle that also exposes its state as a SuspendFlow of T.
 */
package unnamed

interface StateProvider<T> : JobHandle {
    val stateFlow: SuspendFlow<T>
}
