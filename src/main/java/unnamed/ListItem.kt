package unnamed

/** A list row's event (its position and item) under the name the on-demand screens give it. */
typealias ListItem<T> = ListItemModel<T>
