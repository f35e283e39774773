/*
 * Base class for okio sources that wrap another source. Reading, timeout and close all go straight
 * to the delegate, so a subclass overrides only the calls it needs to change or observe.
 */
package unnamed

import okio.Buffer
import okio.Source
import okio.Timeout

import java.io.IOException

/** A source which forwards calls to another source. */
abstract class ForwardingSource(delegate: Source) : Source {

    val delegate: Source

    init {
        this.delegate = delegate
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        return delegate.read(sink, byteCount)
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // The output names the concrete subclass and the delegate it wraps.
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
