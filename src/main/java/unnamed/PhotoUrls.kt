/*
 * Maps each photo to the URL of its gallery-size image, keeping the list order.
 */
package unnamed

import com.ixlarix.android.sdk.location.photo.Photo

fun List<Photo>.toGalleryUrls(): List<String> = map { it.sizes.gallery.url }
