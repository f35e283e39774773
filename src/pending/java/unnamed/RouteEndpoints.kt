/*
 * Named route contract with a start ClassId and an end ArgumentName.
 */
package unnamed

interface RouteEndpoints : HasName {

    val start: ClassId

    val end: ArgumentName
}
