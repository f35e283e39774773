package unnamed

internal class SelectOnCancel<T, R>(
    private val select: SelectionInstance<R>,
    private val block: suspend (T) -> R
) : JobNode() {
    override fun onCancellation(cause: Throwable?) {
        // Acts only when the select clause has not yet been selected.
        if (!select.isSelected) {
            job.selectAwaitCompletion(select, block)
        }
    }

}
