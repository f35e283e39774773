/*
 * Declares a byte destination fed from an okio Buffer, with its own timeout; writing, flushing and
 * closing may throw IOException.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Buffer
import okio.Timeout

/** A destination that receives bytes from a buffer. */
abstract interface DataSink : Closeable, Flushable {
    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun close()
}
