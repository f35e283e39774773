/*
 * Error subclass whose only state is the message given to Error.
 */
package unnamed

class MessageError(message: String) : Error(message) {

}
