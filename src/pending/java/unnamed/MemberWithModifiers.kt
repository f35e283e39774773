/*
 * Derives a visibility and abstract, final and static flags from a java.lang.reflect.Modifier bit
 * set; among this interface's own members, implementers supply only modifiers.
 */
package unnamed

import java.lang.reflect.Modifier

/**
 * Provides access to the information about modifiers used on members (methods / fields) declarations
 */
interface MemberWithModifiers : Nameable {
    val modifiers: Int
    val visibility: Visibility
        get() {
            // The checks run public, then private, then protected; with none of those bits set,
            // the member is package-private.
            if (Modifier.isPublic(modifiers)) return Visibilities.Public
            if (Modifier.isPrivate(modifiers)) return Visibilities.Private
            if (Modifier.isProtected(modifiers)) {
                // For example, modifiers 0x0C (protected plus static) yields
                // ProtectedStaticVisibility.instance, and 0x04 alone yields
                // ProtectedAndPackageVisibility.
                return if (Modifier.isStatic(modifiers)) ProtectedStaticVisibility.instance
                else ProtectedAndPackageVisibility
            }
            return PackageVisibility
        }
    val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)
    val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)
    val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)
}
