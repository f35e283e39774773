/*
 * Turns a byte array into an uppercase hex string, two characters per byte, high nibble first.
 */
package unnamed

private const val HEX_DIGITS: String = "0123456789ABCDEF"

fun ByteArray.toHex(): String {
    val buffer: StringBuffer = StringBuffer()
    for (byte in this) {
        // A byte of -1 becomes 255 (0xFF), so both digits are 'F'; an empty array gives an empty
        // string.
        buffer.append(HEX_DIGITS[(byte.toUnsigned() and 0xF0) ushr 4])
        buffer.append(HEX_DIGITS[byte.toUnsigned() and 0x0F])
    }

    return buffer.toString()
}

/**
 * toInt sign-extends, so masking with 0xFF keeps only the low eight bits, for example -1 to 255.
 */
fun Byte.toUnsigned() = toInt() and 0xFF
