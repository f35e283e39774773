/*
 * A checkable Material button whose colors follow its checked state. Clicks report the view and
 * its current checked state to an optional listener, and each call to setChecked swaps between two
 * color pairs that are resolved once in init.
 */
package com.eldezo.driverApp.home.home.filters

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvivik.R
import com.google.android.material.button.MaterialButton
import unnamed.secondaryColor
import unnamed.surfaceColor

internal class FilterButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {

  var listener: CheckableListener? = null

  private val checkedTextColor: Int
  private val uncheckedTextColor: Int

  private val checkedTint: ColorStateList
  private val uncheckedTint: ColorStateList

  init {
    // This has to be set first, because without it the button cannot hold a checked state for
    // setChecked and isChecked to use.
    isCheckable = true

    uncheckedTint = ColorStateList.valueOf(context.surfaceColor)
    // The secondary color tints the checked background and colors the unchecked text
    val checkedColor = context.secondaryColor
    checkedTint = ColorStateList.valueOf(checkedColor)
    checkedTextColor = ContextCompat.getColor(context, R.color.white)
    uncheckedTextColor = checkedColor

    setOnClickListener { handleClick(it) }
  }

  private fun handleClick(v: View) {
    listener?.invoke(v, isChecked)
  }

  /**
   * The checked state is stored first, and then isChecked is read back, so the colors always match
   * what the superclass actually kept. Programmatic calls such as updateSelectedFilter go through
   * here as well.
   */
  override fun setChecked(checked: Boolean) {
    super.setChecked(checked)

    if (isChecked) {
      backgroundTintList = checkedTint
      setTextColor(checkedTextColor)
    } else {
      backgroundTintList = uncheckedTint
      setTextColor(uncheckedTextColor)
    }
  }
}
