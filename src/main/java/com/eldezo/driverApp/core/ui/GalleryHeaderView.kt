/*
 * A horizontal image gallery: a RecyclerView backed by a GalleryAdapter, a LinearSnapHelper so
 * swipes settle on one image, and an indicator tied to both. The public methods forward data and
 * listeners to the adapter; updateVisibleImages passes the current on-screen range to it.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import unnamed.GalleryAdapter
import unnamed.GalleryHeaderBinding

class GalleryHeaderView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : FrameLayout(context, attrs, defStyleAttr) {

  private val binding = GalleryHeaderBinding
    .inflate(LayoutInflater.from(context), this, true)
  private val adapter = GalleryAdapter()

  /**
   * Hands the list of image URLs to the adapter.
   */
  fun setImages(data: List<String>) = adapter.setImages(data)

  fun updateVisibleImages() {
    // Assumes the layout gives the RecyclerView a LinearLayoutManager; any other manager makes
    // this cast throw. With no items, both positions are RecyclerView.NO_POSITION (-1).
    val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
    val first = layoutManager.findFirstVisibleItemPosition()
    val last = layoutManager.findLastVisibleItemPosition()
    adapter.updateVisibleImages(first, last)
  }

  fun setImageClickListener(listener: ((Int) -> Unit)?) = adapter.setImageClickListener(listener)

  fun setVisibleImageListener(listener: ((Int) -> Unit)?) = adapter.setVisibleImageListener(listener)

  init {
    binding.recyclerView.adapter = adapter
    val snapHelper = LinearSnapHelper()
    // The snap helper snaps scrolling so one image comes to rest in view.
    snapHelper.attachToRecyclerView(binding.recyclerView)

    // The indicator gets the same snap helper, and the observer below keeps it in step as the
    // adapter's data changes.
    binding.indicator.attachToRecyclerView(binding.recyclerView, snapHelper)
    adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
  }
}
