package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * A source that reads from `input`. Closing the source also closes `input`.
 */
internal class StreamSource(
	private val input: InputStream,
	private val timeout: Timeout
) : Source {

	@Throws(IOException::class)
	override fun read(sink: Buffer2, byteCount: Long): Long {
		if (byteCount == 0L) return 0
		require(byteCount >= 0) { "byteCount < 0: $byteCount" }

		try {
			timeout.throwIfReached()
			val tail = sink.writableSegment(1)
			// Segments hold at most 8192 bytes
			val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
			val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
			if (bytesRead == -1) {
				// An empty tail is removed and recycled so the sink holds no empty segment.
				if (tail.pos == tail.limit) {
					// We allocated a tail segment, but didn't end up needing it. Recycle!
					sink.head = tail.pop()
					SegmentPool.recycle(tail)
				}
				return -1
			}
			tail.limit += bytesRead
			sink.size += bytesRead
			return bytesRead.toLong()
		} catch (e: AssertionError) {
			// Socket assertions become IOException; other assertion errors propagate unchanged.
			if (e.isSocketAssertion()) throw IOException(e) else throw e
		}
	}

	override fun close() = input.close()

	override fun timeout(): Timeout = timeout

	override fun toString() = "source($input)"
}
