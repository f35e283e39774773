/*
 * Declares a listener class with no body beyond its KoinPrettyLogger supertype.
 */
package unnamed

class DefaultListener : KoinPrettyLogger
