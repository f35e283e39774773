/*
 * Wraps a requirement list built from a RequirementTable; every table with no requirements maps to
 * one shared empty instance.
 */
package unnamed

class RequirementSet private constructor(private val requirements: List<Requirement>) {

    companion object {
        private val EMPTY = RequirementSet(emptyList())

        fun getEmpty(): RequirementSet = EMPTY

        fun fromTable(table: RequirementTable): RequirementSet {
            return if (table.requirementCount == 0) {
                getEmpty()
            } else RequirementSet(table.requirementList)
        }
    }

    /**
     * An index out of range returns null instead of throwing.
     */
    fun getRequirement(i: Int): Requirement? = requirements.getOrNull(i)
}
