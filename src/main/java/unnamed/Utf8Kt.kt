/*
 * Converts between strings and byte arrays, always using UTF-8.
 */
package unnamed

internal fun String.asUtf8ToByteArray(): ByteArray {
    return this.toByteArray(Charsets.UTF_8)
}

internal fun ByteArray.toUtf8String(): String {
    return String(this, Charsets.UTF_8)
}
