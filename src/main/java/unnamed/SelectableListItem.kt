package unnamed

/** A row of a list whose items can be checked (an optional add-on): its position, item and whether it is checked. */
data class SelectableListItem<T>(val position: Int, val data: T, val isSelected: Boolean)
