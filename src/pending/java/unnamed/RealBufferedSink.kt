/*
 * Buffers writes in front of a Sink. Each write method appends to an in-memory buffer and then
 * pushes only complete segments downstream. A partial tail stays buffered until flush or close
 * sends everything. Most write methods throw IllegalStateException once closed is set, while close
 * itself can be called again harmlessly. Most return this sink so calls can be chained.
 */
package unnamed

import java.nio.ByteBuffer

internal class RealBufferedSink(@JvmField val sink: Sink) : BufferedSink2 {
    @JvmField
    val buffer: Buffer2 = Buffer2()
    @JvmField
    var closed: Boolean = false

    override fun getBuffer(): Buffer2 = buffer

    override fun writeByte(byte: Int): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeByte(byte)
        return emitCompleteSegments()
    }

    override fun writeShort(short: Int): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeShort(short)
        return emitCompleteSegments()
    }

    override fun writeAllFrom(source: Source): Long {
        var result = 0L
        while (true) {
            // Reads up to 8192 bytes per pass until the source returns -1, then returns the total.
            // For example, a 10000-byte source reads 8192, then 1808, then -1, returning 10000.
            val read = source.read(buffer, 8192L)
            if (read == -1L) {
                return result
            }
            result += read
            emitCompleteSegments()
        }
    }

    override fun writeUtf8(string: String): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    fun emitCompleteSegments(): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        // Only full segments are written, so small writes accumulate instead of reaching sink one
        // at a time.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) {
            sink.write(buffer, byteCount)
        }
        return this
    }

    override fun writeRange(source: ByteArray, offset: Int, byteCount: Int): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeRange(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun writeFrom(source: Buffer2, byteCount: Long) {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeFrom(source, byteCount)
        emitCompleteSegments()
    }

    override fun close() {
        if (closed) return
        // Buffered bytes are written and sink is closed even if the write fails. The first error
        // is kept and rethrown after closed is set, so a repeat close returns quietly.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (t: Throwable) {
            thrown = t
        }
        try {
            sink.close()
        } catch (t: Throwable) {
            if (thrown == null) thrown = t
        }
        closed = true
        if (thrown != null) throw thrown
    }

    override fun writeByteString(byteString: Base642): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeByteString(byteString)
        return emitCompleteSegments()
    }

    override fun writeUtf8Segment(string: String, beginIndex: Int, endIndex: Int): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeUtf8Segment(string, beginIndex, endIndex)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(value: Long): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeDecimalLong(value)
        return emitCompleteSegments()
    }

    override fun flush() {
        if (closed) throw IllegalStateException("closed".toString())
        // Unlike emitCompleteSegments, this writes every buffered byte, then flushes sink so it
        // passes them on too.
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun isOpen(): Boolean = !closed

    override fun writeBytes(source: ByteArray): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeBytes(source)
        return emitCompleteSegments()
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun toString(): String = "buffer($sink)"

    override fun write(source: ByteBuffer): Int {
        if (closed) throw IllegalStateException("closed".toString())
        // Returns the count the buffer reports taking from source.
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun writeInt(int: Int): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeInt(int)
        return emitCompleteSegments()
    }

    override fun writeLong(long: Long): BufferedSink2 {
        if (closed) throw IllegalStateException("closed".toString())
        buffer.writeLong(long)
        return emitCompleteSegments()
    }
}
