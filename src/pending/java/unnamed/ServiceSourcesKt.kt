/*
 * Gathers a provider's parking, rideshare, transit and shuttle sources into one list, in that
 * fixed order.
 */
package unnamed

fun ServiceProvider.getServiceCollections(): Collection<ServiceSource> {
    return listOf(
        categories.parking,
        categories.rideshare,
        categories.transit,
        categories.shuttle
    )
}
