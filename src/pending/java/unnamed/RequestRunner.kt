/*
 * Runs a suspending block with receiver Q for a given selection.
 */
package unnamed

interface RequestRunner<out Q> {
    fun <R> launch(selection: SelectionInstance<R>, block: suspend Q.() -> R)
}
