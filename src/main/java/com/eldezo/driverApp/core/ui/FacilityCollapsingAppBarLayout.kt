/*
 * An app bar that shows either one header image or a swipeable gallery above a toolbar with title,
 * description and expanded description text. The setters for images keep the two image views
 * mutually exclusive, and the gallery calls simply pass through to GalleryHeaderView. When built
 * from XML, init wires a CollapsingHelper over the title and description views and registers it
 * for offset changes, so the helper is driven by the app bar's scrolling from then on.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.lorvivik.R
import com.google.android.material.appbar.AppBarLayout
import unnamed.CollapsingHelper
import unnamed.FacilityCollapsingAppBarLayoutBinding
import unnamed.ImageRequestBuilder

class FacilityCollapsingAppBarLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : AppBarLayout(context, attrs, defStyleAttr) {

  private val binding = FacilityCollapsingAppBarLayoutBinding
    .inflate(LayoutInflater.from(context), this)

  var description: CharSequence
    get() = binding.descriptionTextView.text
    set(value) {
      binding.descriptionTextView.text = value
      // Blank text, including whitespace only, hides the view so it takes no space.
      binding.descriptionTextView.visibility = if (value.isNotBlank()) View.VISIBLE else View.GONE
    }

  var expandedDescription: CharSequence
    get() = binding.expandedTextView.text
    set(value) {
      binding.expandedTextView.text = value
      binding.expandedTextView.visibility = if (value.isNotBlank()) View.VISIBLE else View.GONE
    }

  var title: CharSequence
    get() = binding.titleTextView.text
    set(value) {
      binding.titleTextView.text = value
    }

  /**
   * Showing the gallery hides the single header image; setImage does the opposite, so the last
   * call decides which view is visible.
   */
  fun setImages(urls: List<String>) {
    binding.galleryHeaderView.setImages(urls)
    binding.galleryHeaderView.visibility = View.VISIBLE
    binding.headerImageView.visibility = View.GONE
  }

  /**
   * The URL is loaded with center cropping into the header image.
   */
  fun setImage(url: String) {
    ImageRequestBuilder(context)
      .load(url)
      .centerCrop()
      .into(binding.headerImageView)

    binding.headerImageView.visibility = View.VISIBLE
    binding.galleryHeaderView.visibility = View.GONE
  }

  /**
   * Lets the caller refresh the gallery's visible images.
   */
  fun updateVisibleImages() {
    binding.galleryHeaderView.updateVisibleImages()
  }

  fun setImageClickListener(listener: ((Int) -> Unit)?) {
    binding.galleryHeaderView.setImageClickListener(listener)
  }

  fun setVisibleImageListener(listener: ((Int) -> Unit)?) {
    binding.galleryHeaderView.setVisibleImageListener(listener)
  }

  fun setOnBackButtonClickListener(listener: () -> Unit) {
    // The listener is wrapped, so it gets no view argument.
    binding.toolbar.setNavigationOnClickListener { listener.invoke() }
  }

  init {
    // Lets the app bar draw under the system bars, while the transparent background lets the
    // header images show through.
    fitsSystemWindows = true
    setBackgroundColor(Color.TRANSPARENT)

    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.FacilityCollapsingAppBarLayout, defStyleAttr, 0)
      val title = typedArray.getString(2) ?: ""
      val deactivatedNoExpandedDescription = typedArray.getBoolean(0, false)
      // 0 means no appearance was set, and it is still passed to setTextAppearance.
      val appearance = typedArray.getResourceId(1, 0)
      typedArray.recycle()

      // The appearance is applied before the title is set.
      TextViewCompat.setTextAppearance(binding.titleTextView, appearance)
      binding.titleTextView.text = title

      // A mutable list is needed because the branch below may add the expanded text view to the
      // helper's list.
      val textViews = mutableListOf<TextView>(binding.titleTextView, binding.descriptionTextView)
      val toolbar = binding.toolbar
      val collapsingHelper = CollapsingHelper(context, toolbar, textViews)

      // With this flag set, the helper's threshold becomes -1 and the expanded description is also
      // handed to it.
      if (deactivatedNoExpandedDescription) {
        collapsingHelper.setThreshold(-1)
        collapsingHelper.getTextViews()
          .add(binding.expandedTextView)
      }

      // Only views inflated with attributes get the helper; an app bar built in code has no
      // collapsing behaviour.
      addOnOffsetChangedListener(collapsingHelper)
    }
  }
}
