/*
 * Forwards each name set and member lookup it overrides to the scope returned by getWorkerScope,
 * with no filtering or caching of its own. The worker is fetched again on every call, so
 * subclasses decide which scope answers each call.
 */
package unnamed

abstract class DelegatingMemberScope : HasTags {

    override val variableNames: Set<Name>
        get() = getWorkerScope().variableNames

    override val functionNames: Set<Name>
        get() = getWorkerScope().functionNames

    override val classifierNames: Set<Name>
        get() = getWorkerScope().classifierNames

    override fun getContributedVariables(name: Name, location: HasSource): Collection<PropertyDescriptor> {
        return getWorkerScope().getContributedVariables(name, location)
    }

    override fun getContributedFunctions(name: Name, location: HasSource): Collection<kotlin.reflect.jvm.internal.impl.descriptors.g_2> {
        return getWorkerScope().getContributedFunctions(name, location)
    }

    override fun getContributedClassifier(name: Name, location: HasSource): ClassifierDescriptor? {
        return getWorkerScope().getContributedClassifier(name, location)
    }

    override fun getContributedDescriptors(kindFilter: FlagConstants, nameFilter: Function1<Name, Boolean>): Collection<ViewTarget> {
        return getWorkerScope().getContributedDescriptors(kindFilter, nameFilter)
    }

    protected abstract fun getWorkerScope(): HasTags

    /**
     * Recurses through nested delegating scopes down to the innermost worker that is not itself a
     * DelegatingMemberScope.
     */
    fun getUnwrappedScope(): HasTags {
        val workerScope = getWorkerScope()
        return if (workerScope is DelegatingMemberScope) {
            workerScope.getUnwrappedScope()
        } else workerScope
    }
}
