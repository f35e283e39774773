/*
 * A checkable circle whose inner check view grows to full size when checked and shrinks to nothing
 * when unchecked. Every Checkable entry point funnels into setCircleChecked, which records the new
 * state and then picks between setting the scale at once and animating it, depending on whether
 * the view has been laid out on screen.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import unnamed.CircleCheckBoxBinding

class CircleCheckBox @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyle: Int = 0) :
  RelativeLayout(context, attrs, defStyle), Checkable {

  private val binding = CircleCheckBoxBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Owns the checked state; the check view's scale only mirrors it.
   */
  private var checked = false

  override fun isChecked(): Boolean = checked

  override fun toggle() {
    setCircleChecked(!checked)
  }

  override fun setChecked(checked: Boolean) {
    setCircleChecked(checked)
  }

  private fun setCircleChecked(checked: Boolean) {
    // Setting the state the box already has does nothing, so a repeated call can't restart an
    // animation.
    if (this.checked != checked) {
      this.checked = checked

      // Before the view is attached and laid out an animation would not be seen, so the final
      // scale is applied directly.
      if (!isAttachedToWindow || !isLaidOut) {
        if (this.checked) {
          binding.checkView.scaleX = 1f
          binding.checkView.scaleY = 1f
        } else {
          binding.checkView.scaleX = 0f
          binding.checkView.scaleY = 0f
        }
      } else {
        animateCheckState()
      }
    }
  }

  private fun animateCheckState() {
    if (checked) {
      // Made visible before growing in case it was hidden; shrinking leaves visibility as it is
      // and relies on the zero scale.
      binding.checkView.visibility = View.VISIBLE
      binding.checkView.animate().scaleX(1f).scaleY(1f)
    } else {
      binding.checkView.animate().scaleX(0f).scaleY(0f)
    }
  }
}
