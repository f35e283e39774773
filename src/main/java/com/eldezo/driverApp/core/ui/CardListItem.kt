/*
 * Builds a card row from a title and an icon read from the view's styled attributes, and gives
 * every instance the same elevation and corner radius. The inflated binding is the only place the
 * title and icon are held, so the private title property reads and writes the text view directly.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import com.lorvivik.R
import com.google.android.material.card.MaterialCardView
import unnamed.CardListItemBinding

class CardListItem @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : MaterialCardView(context, attrs, defStyleAttr) {

  /**
   * Inflates the card's content and attaches it to this card.
   */
  private val binding = CardListItemBinding.inflate(LayoutInflater.from(context), this, true)

  private var title: String
    get() = binding.titleTextView.text.toString()
    set(value) {
      binding.titleTextView.text = value
    }

  private fun setDrawableRes(@DrawableRes drawableRes: Int) {
    binding.iconImageView.setImageResource(drawableRes)
  }

  init {
    // Styled attributes are read only when inflated from XML; a card built in code keeps the
    // layout's default title and icon, and these can't be changed later because the setters are
    // private.
    attrs?.let {
      val attrs = context.obtainStyledAttributes(it, R.styleable.CardListItem, defStyleAttr, 0)
      val title = attrs.getString(1) ?: ""
      val drawableRes = attrs.getResourceId(0, -1)
      attrs.recycle()

      this.title = title
      setDrawableRes(drawableRes)
    }

    // Applied outside the attrs block, so cards built in code get the same 8 elevation and square
    // corners.
    elevation = WEIGHT
    radius = RADIUS
  }

  private companion object {
    const val RADIUS: Float = 0f
    const val WEIGHT: Float = 8f
  }
}
