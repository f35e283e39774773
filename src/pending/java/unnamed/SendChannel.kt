package unnamed

public interface SendChannel<in E> {
  public val isClosedForSend: Boolean

  public suspend fun send(element: E)

  public fun trySend(element: E): ChannelResult<Unit>

  public fun close(cause: Throwable? = null): Boolean

  public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

  /**
   * Built on trySend, so it never suspends; a successful result returns true before any failure
   * cause is examined.
   */
  public fun offer(element: E): Boolean {
    val result = trySend(element)
    if (result.isSuccess) return true
    // A failed send without a cause reports false, otherwise the cause is thrown
    throw recoverStackTrace(result.exceptionOrNull() ?: return false)
  }
}
