/*
 * Contract for reporting exceptions, messages and key-value events; exceptions are fatal unless
 * nonFatal is true.
 */
package unnamed

interface ErrorLogger {
    fun logException(throwable: Throwable, nonFatal: Boolean = false)
    fun logMessage(message: String)
    fun logEvent(eventKey: String, eventValue: String)
}
