/*
 * Extends EstimoteScanner with an enabled flag and a Node-typed state.
 */
package unnamed

interface StatefulItem : EstimoteScanner {

    val isEnabled: Boolean
    val state: Node
}
