/*
 * Declares a member descriptor that can be copied with a new owner, name and index. It exposes its
 * original, its overridden members, its kind and its visibility, plus external, fake and suspend
 * flags.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

interface MemberDescriptor : CallableMemberDescriptor, Toggleable {
    fun copyWith(
        newOwner: a_2,
        name: ArgumentName,
        index: Int
    ): MemberDescriptor
    fun getOriginal(): MemberDescriptor

    fun getOwner(): a_2
    override fun getOverriddenDescriptors(): Collection<MemberDescriptor>

    fun isExternal(): Boolean
    fun getKind(): Int
    fun isFake(): Boolean
    fun isSuspend(): Boolean
    fun getVisibility(): ServiceItem
}
