/*
 * A checkable list row that inflates a label, an icon and a checkmark from its own layout. A tap
 * toggles the row with a fade of the checkmark, then passes the new state to the listener.
 * setChecked changes the checkmark at once, with no animation and no listener call, so outside
 * code can sync the row without feedback loops.
 */
package com.eldezo.driverApp.home.home.filters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lorvivik.R
import unnamed.FilterCheckListItemBinding

internal class FilterCheckListItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

  private val binding = FilterCheckListItemBinding.inflate(LayoutInflater.from(context), this, true)

  private var checked = false

  var listener: CheckableListener? = null

  init {
    val styleable = context.obtainStyledAttributes(attrs, R.styleable.FilterCheckListItem, defStyleAttr, 0)

    // Styleable index 1 holds the label text, index 0 the icon resource
    val text = styleable.getString(1)
    val icon = styleable.getResourceId(0, 0)

    binding.label.text = text
    binding.icon.setImageResource(icon)

    // This is false at this point, so the checkmark starts at zero alpha and GONE, giving the
    // animations a known starting value.
    isChecked = checked

    styleable.recycle()

    val ripple = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)
    // The theme's selectable background resource gives the row its touch ripple.
    background = ContextCompat.getDrawable(context, ripple.resourceId)

    setOnClickListener { handleClick(it) }
  }

  private fun handleClick(v: View) {
    // The row toggles before reporting, so the listener receives the state after the tap.
    toggle()
    listener?.invoke(v, checked)
  }

  override fun isChecked() = checked

  /**
   * Alpha and visibility are set together so that a later toggle fades from a consistent value.
   */
  override fun setChecked(value: Boolean) {
    checked = value
    binding.checkmark.alpha = if (checked) 1f else 0f
    binding.checkmark.visibility = if (checked) VISIBLE else GONE
  }

  override fun toggle() {
    checked = !checked
    if (checked) {
      binding.checkmark.visibility = VISIBLE
      // Clearing the listener stops a fade-out that is still pending from hiding the checkmark
      // again after a quick uncheck and recheck.
      binding.checkmark.animate()
        .alpha(1f)
        .setListener(null)
        .start()
    } else {
      // Hide the checkmark only once it has faded out
      binding.checkmark.animate()
        .alpha(0f)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(p0: Animator) {
            binding.checkmark.visibility = GONE
          }
        })
        .start()
    }
  }
}
