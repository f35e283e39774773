/*
 * Subclasses override only the calls they need to alter; every other write, flush, close and
 * timeout call reaches the wrapped sink unchanged.
 */
package unnamed

import java.io.IOException

/**
 * A [Sink] which forwards calls to another.
 */
abstract class ForwardingSink(private val delegate: Sink) : Sink {
    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout() = delegate.timeout()

    /**
     * Prints the subclass name around the delegate.
     */
    override fun toString() = "${javaClass.simpleName}($delegate)"
}
