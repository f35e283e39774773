/*
 * True when the descriptor is matchable and its name, as a fully qualified name, is listed in
 * allFqNames.
 */
package unnamed

internal fun ClassNameSets.isApplicableTo(classDescriptor: ClassDescriptor) =
    isMatchable(classDescriptor)
            && nameOf(classDescriptor)?.toFqName() in allFqNames
