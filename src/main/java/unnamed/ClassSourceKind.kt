/*
 * Marks whether a class comes from source code or from a compiled binary.
 */
package unnamed

internal enum class ClassSourceKind {
    SOURCE,
    BINARY
}
