/*
 * Converts bytes to lowercase hex, two characters per byte, high nibble first.
 */
package unnamed

private val hexDigits =
	"0123456789abcdef".toCharArray()

private fun Byte.highNibbleChar(): Char = hexDigits[(toInt() and 0xf0).ushr(4)]
private fun Byte.lowNibbleChar(): Char = hexDigits[toInt() and 0xf]

fun Byte.byteToHex(): String = "" + highNibbleChar() + lowNibbleChar()

/**
 * reduce throws on an empty array instead of returning an empty string.
 */
fun ByteArray.bytesToHex() = map { it.byteToHex() }.reduce { a, b -> a + b }
