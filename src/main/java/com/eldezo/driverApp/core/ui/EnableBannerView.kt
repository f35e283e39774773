/*
 * A banner with a title, description and optional icon taken from XML attributes, plus an enable
 * button. Click listeners set on the banner are forwarded to that button, so only the button
 * reacts to taps.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvivik.R
import unnamed.EnableBannerBinding

class EnableBannerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding = EnableBannerBinding
    .inflate(LayoutInflater.from(context), this, true)

  init {
    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.EnableBannerView, defStyleAttr, 0)
      binding.titleTextView.text = typedArray.getString(2) ?: ""
      binding.descriptionTextView.text = typedArray.getString(0) ?: ""
      // -1 marks an attribute that wasn't set, so the layout's own icon is kept unless a resource
      // was given.
      val icon = typedArray.getResourceId(1, INTEGER_NO_ICON_RESOURCE)
      typedArray.recycle()

      if (icon != INTEGER_NO_ICON_RESOURCE) binding.iconImageView.setImageResource(icon)
    }
  }

  /**
   * Only the enable button gets the listener; taps elsewhere on the banner do nothing, and passing
   * null clears the button's listener.
   */
  override fun setOnClickListener(listener: OnClickListener?) {
    binding.enableButton.setOnClickListener(listener)
  }

  private companion object {
    const val INTEGER_NO_ICON_RESOURCE: Int = -1
  }
}
