/*
 * A synchronized, insertion-ordered set of OkHttp routes marked as failed. Adding the same route
 * twice keeps one entry, and removeFailed clears its mark.
 */
package unnamed

import okhttp3.Route

class FailedRouteTracker {
    private val routes = LinkedHashSet<Route>()

    @Synchronized
    fun removeFailed(route: Route) {
        routes.remove(route)
    }

    @Synchronized
    fun addFailed(failedRoute: Route) {
        routes.add(failedRoute)
    }

    @Synchronized
    fun isFailed(route: Route): Boolean = routes.contains(route)
}
