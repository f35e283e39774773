/*
 * Defines an Error subclass whose message defaults to a generic not-implemented text.
 */
package unnamed

class NotImplementedError(message: String = "An operation is not implemented.") : Error(message)
