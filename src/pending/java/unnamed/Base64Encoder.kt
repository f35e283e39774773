/*
 * Encodes bytes as Base64 text. Each full 3-byte group becomes four 6-bit indexes into the
 * alphabet. A trailing one or two bytes produce two or three characters, padded with '=' to a
 * multiple of four. The alphabet is chosen by the map parameter, and the standard one is the
 * default.
 */
package unnamed

private val STANDARD_ALPHABET: ByteArray =
    ByteSequence.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
        .toByteArray()
private val URLSAFE_ALPHABET: ByteArray =
    ByteSequence.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_")
        .toByteArray()

fun encode(encodeBase64: ByteArray, map: ByteArray = STANDARD_ALPHABET): String {
    // Rounds up to whole 4-character groups. For example, 4 input bytes give (4+2)/3*4 = 8 output
    // bytes.
    val resultArray = ByteArray((encodeBase64.size + 2) / 3 * 4)

    // End of the last full group. For 4 bytes, 4 - 1 = 3, so the loop handles bytes 0..2 and the
    // remainder branch handles byte 3.
    val lastIndex = encodeBase64.size - encodeBase64.size % 3

    var index = 0
    var resultIndex = 0
    while (index < lastIndex) {
        val a = encodeBase64[index++]
        val b = encodeBase64[index++]
        val c = encodeBase64[index++]
        // Bytes are signed, so masking with 0xff keeps shr from dragging in sign bits. For byte
        // -1, 255 shr 2 = 63, a valid index.
        resultArray[resultIndex++] = map[(a.toInt() and 0xff) shr 2]
        // Infix and/shl evaluate left to right, so this is (a and 3) shl 4: the low 2 bits of a
        // become the high bits of the second index.
        resultArray[resultIndex++] = map[(a.toInt() and 3 shl 4) or ((b.toInt() and 0xff) shr 4)]
        resultArray[resultIndex++] = map[(b.toInt() and 0xf shl 2) or ((c.toInt() and 0xff) shr 6)]
        resultArray[resultIndex++] = map[c.toInt() and 0x3f]
    }
    // The remainder is 0, 1 or 2. With 0 nothing is appended, because the loop already filled the
    // array.
    when (encodeBase64.size - lastIndex) {
        1 -> {
            val a = encodeBase64[index]
            resultArray[resultIndex++] = map[(a.toInt() and 0xff) shr 2]
            resultArray[resultIndex++] = map[a.toInt() and 3 shl 4]
            resultArray[resultIndex++] = '='.code.toByte()
            resultArray[resultIndex] = '='.code.toByte()
        }
        2 -> {
            val a = encodeBase64[index]
            val b = encodeBase64[index + 1]
            resultArray[resultIndex++] = map[(a.toInt() and 0xff) shr 2]
            resultArray[resultIndex++] = map[(a.toInt() and 3 shl 4) or ((b.toInt() and 0xff) shr 4)]
            resultArray[resultIndex++] = map[b.toInt() and 0xf shl 2]
            resultArray[resultIndex] = '='.code.toByte()
        }
    }

    return resultArray.toUtf8String()
}
