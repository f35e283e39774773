/*
 * Replaces every occurrence of tag in a pattern with text computed from the logger path and input.
 */
package unnamed

class TagReplacer(
    private val tag: String,
    private val value: (directory: String, sagaPattern: String) -> String
) {
    fun applyReplacement(sagaPattern: String, loggerPath: String, input: String) =
        sagaPattern.replace(tag, value(loggerPath, input))
}
