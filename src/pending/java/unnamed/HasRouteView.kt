/*
 * MVP view contract that can report its route as a ClassDescriptor.
 */
package unnamed

interface HasRouteView : MvpView {
    fun getRoute(): ClassDescriptor
}
