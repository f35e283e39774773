package unnamed

interface NameScope {
    /**
     * Returns names of all functions of this scope.
     */
    fun getFunctionNames(): Set<Name>

    /**
     * Returns variable with given name contributed by this scope.
     */
    fun getContributedVariable(name: Name): StatefulItem?

    /**
     * Returns classifier with given name contributed by this scope.
     */
    fun getContributedClassifier(name: Name): ClassConstructor?

    /**
     * Returns names of all variables of this scope.
     */
    fun getVariableNames(): Set<Name>

    /**
     * Returns names of all classifiers of this scope.
     */
    fun getClassifierNames(): Set<Name>

    /**
     * Returns functions with given name contributed by this scope.
     */
    fun getContributedFunctions(name: Name): Collection<JavaMember>

    /**
     * This scope contributes nothing. Every name set is empty, and every lookup returns null or an
     * empty list, whatever name is passed.
     */
    object EmptyMemberScope : NameScope {
        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getVariableNames(): Set<Name> {
            return emptySet()
        }

        override fun getClassifierNames(): Set<Name> {
            return emptySet()
        }

        // The narrower List return type is a valid covariant override of Collection.
        override fun getContributedFunctions(name: Name): List<JavaMember> {
            return emptyList()
        }

        override fun getContributedVariable(name: Name): StatefulItem? {
            return null
        }

        override fun getContributedClassifier(name: Name): ClassConstructor? {
            return null
        }
    }
}
