/*
 * A Declaration that also lists member declarations, typed as BoundedTypeParameter.
 */
package unnamed

interface MemberContainer : Declaration
{
	val memberDeclarations: List<BoundedTypeParameter>
}
