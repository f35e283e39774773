/*
 * Maps each log-format placeholder to a replacement from the path and message; the simple path
 * keeps the text before the first dot.
 */
package unnamed

val columnMappings = listOf(
    TagReplacer(Placeholders.logMessagePlaceholder) { _: String, input: String -> input },
    TagReplacer(Placeholders.threadPlaceholder) { _: String, _: String -> Thread.currentThread().name },
    TagReplacer(Placeholders.fullPathPlaceholder) { path: String, _: String -> path },
    TagReplacer(Placeholders.simplePathPlaceholder) { path: String, _: String -> path.split(".").first() }
)
