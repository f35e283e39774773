/*
 * A default nullability qualifier together with its targets. By default it affects
 * type-parameter-based types only for NOT_NULL, and isNotNullStrict requires both conditions.
 */
package unnamed

data class JavaDefaultQualifiers(
    val nullabilityQualifier: NullabilityQualifierWithMigrationStatus,
    val qualifierApplicabilityTypes: Collection<QualifierTarget>,
    val affectsTypeParameterBasedTypes: Boolean = nullabilityQualifier.qualifier == Nullability.NOT_NULL
) {
    fun isNotNullStrict() = nullabilityQualifier.qualifier == Nullability.NOT_NULL && affectsTypeParameterBasedTypes
}
