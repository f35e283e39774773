/*
 * Pairs a nullability qualifier with whether it should produce only warnings, which is false by
 * default.
 */
package unnamed

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: Nullability,
    val isForWarningOnly: Boolean = false
)
