package unnamed

/**
 * Splits on single spaces, trims each piece and joins the pieces with nothing, so "a b  c" becomes
 * "abc".
 */
fun String.normalizeSpaces() = split(" ").joinToString("") { it.trim() }
