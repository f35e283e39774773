/*
 * Declares a byte source that is also a Source and a ReadableByteChannel. It adds reads of
 * primitives, strings, byte arrays and Base642 values, Long-returning searches, option selection,
 * and bulk transfer into a Sink. Every member carries @Throws(IOException::class) except
 * inputStream() and buffer(), which expose the data as an InputStream and as a Buffer2.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface BufferedSource : Source, ReadableByteChannel {
  @Throws(IOException::class)
  fun readLong(): Long

  fun inputStream(): InputStream

  @Throws(IOException::class)
  fun exhausted(): Boolean

  @Throws(IOException::class)
  fun select(options: Options): Int

  @Throws(IOException::class)
  fun readUtf8LineStrict(limit: Long): String

  @Throws(IOException::class)
  fun rangeEquals(offset: Long, bytes: Base642): Boolean

  @Throws(IOException::class)
  fun readAll(sink: Sink): Long

  @Throws(IOException::class)
  fun readString(charset: Charset): String

  fun buffer(): Buffer2

  @Throws(IOException::class)
  fun require(byteCount: Long)

  @Throws(IOException::class)
  fun request(byteCount: Long): Boolean

  @Throws(IOException::class)
  fun indexOf(bytes: Base642): Long

  @Throws(IOException::class)
  fun readUtf8(): String

  @Throws(IOException::class)
  fun readByteArray(byteCount: Long): ByteArray

  @Throws(IOException::class)
  fun readByteString(byteCount: Long): Base642

  @Throws(IOException::class)
  fun indexOfElement(targetBytes: Base642): Long

  @Throws(IOException::class)
  fun readByte(): Byte

  @Throws(IOException::class)
  fun readInt(): Int

  @Throws(IOException::class)
  fun readShort(): Short

  @Throws(IOException::class)
  fun skip(byteCount: Long)
}
