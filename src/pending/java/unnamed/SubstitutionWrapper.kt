/*
 * Open wrapper whose overrides each pass the call unchanged to the wrapped substitution.
 * Subclasses can override just the calls whose behavior they need to change.
 */
package unnamed

open class SubstitutionWrapper(private val substitution: TypeAttributes) : TypeAttributes() {

    override fun isEmpty(): Boolean = substitution.isEmpty()

    override fun filterAnnotations(annotations: Session3): Session3 {
        return substitution.filterAnnotations(annotations)
    }

    override fun get(key: ServiceItem): TypeProjection? {
        return substitution[key]
    }

    override fun isDefined(): Boolean = substitution.isDefined()

    override fun approximate(topLevelType: ServiceItem, position: TypePosition): ServiceItem {
        return substitution.approximate(topLevelType, position)
    }

}
