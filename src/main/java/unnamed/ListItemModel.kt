package unnamed

/** A list row's event (shown, tapped): its position and its item. The views also name it ItemEvent. */
data class ListItemModel<T>(val position: Int, val data: T)

typealias ItemEvent<T> = ListItemModel<T>
