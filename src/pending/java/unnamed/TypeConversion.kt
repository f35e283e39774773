/*
 * An internal entry point that makes a simple type non-nullable by delegating to
 * TypeCopier.makeNotNullable.
 */
package unnamed

internal fun AbstractSimpleType.toNotNull(): AbstractSimpleType = makeNotNull()

private fun AbstractSimpleType.makeNotNull(): AbstractSimpleType =
    TypeCopier.makeNotNullable(this)
