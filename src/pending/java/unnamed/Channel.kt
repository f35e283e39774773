/*
 * Joins the send and receive channel roles; the default buffer size comes from systemProp, with a
 * default of 64.
 */
package unnamed

public interface Channel<E> : SendChannel<E>, ReceiveChannel<E> {
    public companion object Factory {
        public val defaultBufferSize: Int =
            systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646)
    }
}
