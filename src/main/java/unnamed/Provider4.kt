/*
 * Declares Provider4, which adds nothing to Producer for the same T.
 */
package unnamed

interface Provider4<T> : Producer<T>
