package unnamed

/** Properties that name a park-then-pay list row in the list's analytics. */
object ParkThenPayAnalytics {
    fun paramsFor(item: ParkThenPayListItem): HashMap<String, String> = hashMapOf(
        "LocationId" to item.location.id,
        "Distance" to item.distance,
        "Action" to item.buttonType.name
    )
}
