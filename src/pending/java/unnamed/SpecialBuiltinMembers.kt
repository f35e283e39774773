/*
 * Looks up special names for builtin functions through two maps from SpecialMembersBase. One map
 * goes from a name to a list of names, and the other goes from a signature to a name. Names and
 * signatures are compared through signatureOf and Name equality.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

object SpecialBuiltinMembers : SpecialMembersBase() {

    fun getSpecialNamesFor(name: Name): List<Name> {
        // A name with no entry gives an empty list, never null.
        val nameSet = getSpecialNamesByName()[name]
        if (nameSet != null) {
            return nameSet
        } else {
            return emptyList()
        }
    }

    fun getSpecialNameFor(functionDescriptor: FunctionDescriptor): Name? {
        // A descriptor with no signature has no special name.
        val signature = signatureOf(functionDescriptor);
        if (signature == null) {
            return null
        }
        return getNameBySignatureMap()[signature]
    }

    /**
     * Checks membership in the set of all special names.
     */
    fun Name.isSpecialName(): Boolean {
        return getSpecialNames().contains(this)
    }

    fun hasSpecialOverride(functionDescriptor: FunctionDescriptor): Boolean {
        // Requires a builtin function, plus a non-null result from firstOverridden, using a
        // predicate that checks whether the signature is a key of the name-by-signature map.
        return BuiltIns.isBuiltinFunction(functionDescriptor) &&
                functionDescriptor.firstOverridden {
                    val signature = signatureOf(functionDescriptor);
                    getNameBySignatureMap().containsKey(signature)
                } != null
    }

    fun FunctionDescriptor.isRemoveAtFunction(): Boolean {
        val name = this.name.asString()

        // The name is checked first and cheaply; only removeAt functions then compare their full
        // signature with removeAtIdentifier's string.
        if (name != "removeAt") {
            return false
        }
        return signatureOf(this) == removeAtIdentifier().asString()
    }
}
