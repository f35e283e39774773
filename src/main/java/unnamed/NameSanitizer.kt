/*
 * Replaces each character that is neither a letter nor a digit with an underscore, so "a-b c"
 * becomes "a_b_c".
 */
package unnamed

object NameSanitizer {

    private val nonWordPattern = Regex("[^\\p{L}\\p{Digit}]")

    fun sanitize(name: String): String {
        return nonWordPattern.replace(name, "_")
    }
}
