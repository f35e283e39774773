package unnamed

/**
 * A value identified by a name; its string form is that name.
 */
internal class NamedValue<T>(
  private val name: String
) {
  /**
   * There is no equals override, so two instances with the same name stay unequal.
   */
  override fun toString(): String = name
}
