/*
 * Declares no members of its own beyond those of Marker.
 */
package unnamed

interface DeviceMarker: Marker {

}
