/*
 * Combines a coroutine scope and a send channel into one type.
 */
package unnamed

public interface MutableSendChannel<in E> : CoroutineScope, SendChannel<E>
