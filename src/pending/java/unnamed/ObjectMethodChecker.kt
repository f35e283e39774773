/*
 * Decides whether a member is toString, hashCode or equals, matching by name and typeParameters.
 * toString and hashCode need no type parameters; equals needs a first type whose kind names
 * java.lang.Object. isObjectMethod also requires the descriptor's companion object to be data and
 * the descriptor to be a JavaMember.
 */
package unnamed

private fun overridesObjectMethod(e: JavaMember): Boolean {
    val jpi = e.typeParameters.firstOrNull()?.type
    if (jpi !is JpiType) return false

    val jpiType = jpi.kind

    // A missing packageDescriptor makes the comparison false rather than throwing.
    return jpiType is ClassInfo && jpiType.packageDescriptor?.asString() == "java.lang.Object"
}

private fun isEqualsHashCodeOrToString(e: JavaMember): Boolean {
    return when (e.name.asString()) {
        "toString" -> e.typeParameters.isEmpty()
        "hashCode" -> e.typeParameters.isEmpty()
        "equals" -> overridesObjectMethod(e)
        else -> false
    }
}

fun isObjectMethod(descriptor: EstimoteScanner): Boolean {
    return descriptor.companionObject.isData
            && descriptor is JavaMember
            && isEqualsHashCodeOrToString(descriptor)
}
