/*
 * Gives default answers for a HasTags scope: lookups by name return null or empty lists. Both name
 * sets are derived from getContributedDescriptors, so a subclass that overrides only that method
 * gets matching function and variable names.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.g_2

/**
 * Base scope whose members are all empty. Subclasses override the
 * members they contribute and leave the rest to the empty implementation.
 */
abstract class ContributedMembersScope : HasTags {

    override fun getContributedClassifier(name: Name, location: HasSource): ClassifierDescriptor? {
        return null
    }

    override fun getClassifierNames(): Set<Name>? {
        return null
    }

    override fun getContributedVariables(name: Name, location: HasSource): Collection<VariableDescriptor> {
        return emptyList()
    }

    /**
     * Keeps only g_2 descriptors from the FUNCTIONS-filtered list. The LinkedHashSet keeps
     * first-seen order and drops duplicate names. With the default empty descriptor list, the
     * result is an empty set.
     */
    override fun getFunctionNames(): Set<Name> {
        return getContributedDescriptors(
            FlagConstants.FUNCTIONS,
            getTruePredicate()
        )
            .filterIsInstance<g_2>()
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getContributedFunctions(name: Name, location: HasSource): Collection<g_2> {
        return emptyList()
    }

    /**
     * Same derivation with the VARIABLES filter; descriptors that are not g_2 add no name.
     */
    override fun getVariableNames(): Set<Name> {
        return getContributedDescriptors(
            FlagConstants.VARIABLES,
            getTruePredicate()
        )
            .filterIsInstance<g_2>()
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getContributedDescriptors(
        kindFilter: FlagConstants,
        nameFilter: (Name) -> Boolean
    ): Collection<ViewTarget> {
        return emptyList()
    }
}
