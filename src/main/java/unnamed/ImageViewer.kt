/*
 * Opens a PhotoViewer over a list of photo strings, starting at the given position and loading
 * each image through ImageRequestBuilder. An inflated overlay sits on top, and its back button
 * dismisses the viewer.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.lorvivik.R

private fun loadPhoto(view: ImageView, photo: String) {
  ImageRequestBuilder(view.context)
    .load(photo).into(view)
}

fun Context.showImageViewer(photos: List<String>, startPosition: Int) {
  val overlayView = View.inflate(this, R.layout.image_viewer_overlay, null)
  val overlay = PhotoViewer.Builder(this, photos, ImageLoader<String> { view: ImageView, image: String -> loadPhoto(view, image) })
    .setOverlayView(overlayView)
    .setStartPosition(startPosition)
    .build()
  // The listener captures overlay, so it can only be attached after build() has returned the
  // viewer.
  overlayView.findViewById<ImageButton>(R.id.backButton).setOnClickListener {
    overlay.dismiss()
  }
}
