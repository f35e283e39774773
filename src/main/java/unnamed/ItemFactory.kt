package unnamed

/**
 * Implementations map a list position to its BeaconScanner.
 */
interface ItemFactory {

    /** Item obtained from the factory depending on a given position*/
    fun getItem(position: Int): BeaconScanner

}
