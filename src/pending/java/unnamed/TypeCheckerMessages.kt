/*
 * Builds an error text naming the object's detailed class and its toString.
 */
package unnamed

fun describeUnhandledType(o: Any) = buildUnhandledMessage(o)

private fun buildUnhandledMessage(o: Any) =
        "ClassicTypeCheckerContext couldn't handle ${o.javaClass.renderDetailed()} $o"
