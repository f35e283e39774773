package unnamed

/** A list row's value with its position in the list, as the adapters report clicks and impressions. */
data class ListItemModel<T>(val index: Int, val value: T)
