/*
 * A list head that is always active and renders its entries as List{name}[a, b] when debug output
 * is on, otherwise the default string.
 */
package unnamed

class ListDumpingNode : LinkedListHead(), IncompleteState {
    override val isActive: Boolean
        get() = true
    override val self: ListDumpingNode?
        get() = this

    override fun toString(): String {
        return if (UnconfinedGuard.isDebugEnabled()) describeList("Active") else super.toString()
    }

    fun describeList(name: String): String {
        val sb = StringBuilder()
        sb.append("List{$name}[")
        var first = true
        // The list is circular, so walking nextNode stops on returning to this head; only
        // ListEntry nodes are printed, comma-separated.
        var node = next as kotlinx.coroutines.internal.LockFreeLinkedListNode
        while (node != this) {
            if (node is ListEntry<*>) {
                val baseNode = node
                if (first) first = false else sb.append(", ")
                sb.append(baseNode)
            }
            node = node.nextNode
        }
        sb.append("]")
        return sb.toString()
    }
}
