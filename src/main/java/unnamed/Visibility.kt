/*
 * Lists three levels: runtime, binary and source.
 */
package unnamed

enum class Visibility {
    RUNTIME,
    BINARY,
    SOURCE
}
