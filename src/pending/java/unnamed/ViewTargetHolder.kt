/*
 * Keeps a reference to a ViewTarget for as long as this holder is alive.
 */
package unnamed

class ViewTargetHolder(@Suppress("unused") private val target: ViewTarget) {
}
