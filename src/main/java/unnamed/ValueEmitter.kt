/*
 * Declares a suspending sink for values of type T.
 */
package unnamed

interface ValueEmitter<T> {
  suspend fun emit(value: T)
}
