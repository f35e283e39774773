package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/** A destination that receives bytes from a buffer. */
abstract interface DataSink : Closeable, Flushable {
    fun timeout(): w65

    /**
     * flush, write and close may each fail with IOException, which callers must handle.
     */
    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun write(source: hv, byteCount: Long)

    @Throws(IOException::class)
    override fun close()
}
