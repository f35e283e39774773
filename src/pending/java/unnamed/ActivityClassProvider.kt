/*
 * Adds a Class-typed activityClass property to ActivityProvider.
 */
package unnamed

interface ActivityClassProvider : ActivityProvider {

    val activityClass: Class<*>
}
