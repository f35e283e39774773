package unnamed

/**
 * Interface that adds nothing to SessionProvider's members.
 */
interface SpotFilter : SessionProvider {

}
