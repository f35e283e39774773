/*
 * Shows a list of images full screen, one per page, with an optional overlay on top. The Builder
 * collects the images, the loader, the overlay and the start page. build calls the private
 * constructor, which builds a ViewPager2 inside a dialog and shows it straight away. Each page is
 * an ImageView that fills the screen, and the ImageLoader fills it when the page is bound. dismiss
 * closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView

/** Loads one image of a PhotoViewer into its view. */
fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}

/**
 * Full-screen pager of images, opened by Builder.build at its start position, with an optional
 * overlay view on top. dismiss closes it.
 */
class PhotoViewer<T> private constructor(context: Context, images: List<T>, loader: ImageLoader<T>,
                                          overlayView: View?, startPosition: Int) {

    /**
     * Uses the platform's black full-screen theme with no title bar.
     */
    private val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

    init {
        val pager = ViewPager2(context)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each page is one ImageView filling the pager, with FIT_CENTER scaling the image to
            // fit while keeping its aspect ratio.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }) {}

            // The cast holds, because onCreateViewHolder makes only ImageViews.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                loader.loadImage(holder.itemView as ImageView, images[position])

            override fun getItemCount() = images.size
        }
        // Passing false jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(startPosition, false)
        val root = FrameLayout(context)
        root.addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The overlay is added after the pager, so it is drawn above the images.
        overlayView?.let { root.addView(it) }
        dialog.setContentView(root)
        // The dialog is shown inside the constructor, so build() both creates and displays the
        // viewer.
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    class Builder<T>(private val context: Context, private val images: List<T>, private val loader: ImageLoader<T>) {
        private var overlayView: View? = null
        // A start position of 0 opens the first image.
        private var startPosition = 0
        private var showCloseButton = true

        fun setOverlayView(view: View) = apply { overlayView = view }

        fun setStartPosition(position: Int) = apply { startPosition = position }

        /** The viewer draws no close button of its own; the overlay brings one where needed. */
        fun setShowCloseButton(show: Boolean) = apply { showCloseButton = show }

        fun build() = PhotoViewer(context, images, loader, overlayView, startPosition)
    }
}
