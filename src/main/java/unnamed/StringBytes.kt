package unnamed

object StringBytes {

    // Each char is narrowed to its low byte.
    @JvmStatic
    fun concatToBytes(strings: Array<String>): ByteArray {
        // One byte per char; an empty array yields empty output.
        val totalLength = strings.map { it.length }.sum()
        val result = ByteArray(totalLength)
        var index = 0
        for (s in strings) for (j in 0..s.length-1) result[index++] = s[j].toByte()
        return result
    }
}
