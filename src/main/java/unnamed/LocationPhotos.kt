/*
 * Picks a location's primary photo: the one at position 0, otherwise the first listed, otherwise
 * null.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.photo.Photo

fun Location.findPrimaryPhoto(): Photo? {
    return photos.find { it.position == 0 } ?: if (photos.isNotEmpty()) {
        photos[0]
    } else null
}
