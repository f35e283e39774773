/*
 * A file-private singleton state whose string form is simply Active.
 */
package unnamed

private object ActiveState : ActiveStateContract {

  override fun toString(): String {
    return "Active"
  }
}
