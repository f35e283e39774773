/*
 * Wraps an EnumMap of default qualifiers per target; a target with no entry gives null.
 */
package unnamed

import java.util.EnumMap

internal class DefaultQualifierMap(
  val defaultQualifiers: EnumMap<QualifierTarget, JavaDefaultQualifiers>
) {
  fun qualifierFor(target: QualifierTarget) = defaultQualifiers[target]
}
