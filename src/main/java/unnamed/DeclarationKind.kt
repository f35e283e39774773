/*
 * Distinguishes package declarations from classifier declarations.
 */
package unnamed

enum class DeclarationKind { PACKAGE, CLASSIFIER }
