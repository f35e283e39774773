/*
 * Presents several Session3 delegates as one. It is empty only when every delegate is empty,
 * iterates the delegates in list order, and answers a lookup from the first delegate that matches.
 */
package unnamed

class CompositeAnnotations(private val delegates: List<Session3>) : Session3 {

    constructor(vararg delegates: Session3) : this(delegates.asList())

    override fun isEmpty(): Boolean = delegates.all { it.isEmpty() }

    override fun iterator(): Iterator<LocationResolver> =
            delegates.asSequence().flatMap { it.asSequence() }.iterator()

    /**
     * The lazy sequence stops at the first non-null result, so later delegates are not queried.
     */
    override fun findAnnotation(fqName: FqName): LocationResolver? =
            delegates.asSequence().mapNotNull { it.findAnnotation(fqName) }.firstOrNull()

    override fun hasAnnotation(fqName: FqName): Boolean = delegates.any { it.hasAnnotation(fqName) }
}
