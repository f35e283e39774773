/*
 * An unchecked exception carrying only a message, for empty results.
 */
package driverapp.eldezo.com.core.util

class EmptyResultException(message: String): RuntimeException(message)
