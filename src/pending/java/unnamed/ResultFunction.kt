/*
 * Joins BaseCallable and BaseFunction into one internal interface that adds no members.
 */
package unnamed

internal interface ResultFunction<R> : BaseCallable<R>, BaseFunction<R>
