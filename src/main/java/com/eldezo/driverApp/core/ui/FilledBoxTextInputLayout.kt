/*
 * A TextInputLayout that replaces its EditText's background with a MaterialShapeDrawable filled
 * with the box background colour. Its stroke colour is red for errors, the box stroke colour while
 * focused and transparent otherwise. The drawable is created on the first onDraw and reused after
 * that. Each draw reinstalls it if the EditText lost it and then recomputes the stroke, so stroke
 * colour only changes when the layout redraws.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import com.lorvivik.R
import com.google.android.material.textfield.TextInputLayout
import androidx.core.view.ViewCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class FilledBoxTextInputLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.textInputFilledBoxStyle)
  : TextInputLayout(context, attrs, defStyleAttr) {

  /**
   * Null until the first draw; after that the same drawable is reused.
   */
  private var boxBackground: MaterialShapeDrawable? = null

  /**
   * Reads boxStrokeColor, boxBackgroundColor and boxCornerRadiusTopEnd at the moment it is called,
   * so later changes to those box values don't reach an existing drawable.
   */
  private fun createBoxBackground(): MaterialShapeDrawable {
    val materialShapeDrawable = MaterialShapeDrawable()
    materialShapeDrawable.setStrokeColor(ColorStateList.valueOf(boxStrokeColor))
    materialShapeDrawable.fillColor = ColorStateList.valueOf(boxBackgroundColor)

    val strokeWidth = 2f
    // Converts 2dp to pixels; on a density-3 screen this gives 6px.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, resources.displayMetrics)
    materialShapeDrawable.setStrokeWidth(px)

    // The appearance model contains properties for all 4 corners so can be generated from any corner (radii are set
    // separately for those)
    val shapeAppearanceModel = ShapeAppearanceModel
      .builder()
      .setTopLeftCornerSize(boxCornerRadiusTopEnd)
      .setTopRightCornerSize(boxCornerRadiusTopEnd)
      .setBottomLeftCornerSize(boxCornerRadiusTopEnd)
      .setBottomRightCornerSize(boxCornerRadiusTopEnd)
      .build()

    materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel)

    return materialShapeDrawable
  }

  /**
   * Priority order: an error wins over focus, and a field that is neither errored nor focused gets
   * an invisible stroke.
   */
  private fun updateStrokeColor() {
    boxBackground?.let {
      var colorStateList: ColorStateList? = null
      when {
        this.error != null -> {
          colorStateList = ColorStateList.valueOf(errorCurrentTextColors)
        }
        editText?.isFocused == true -> {
          colorStateList =
            ColorStateList.valueOf(boxStrokeColor)
        }
        else -> {
          colorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        }
      }
      it.setStrokeColor(colorStateList)
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Creating the drawable here rather than in init means the box colours and radius come from
    // the layout's finished styling.
    if (boxBackground == null) boxBackground = createBoxBackground()

    editText?.let {
      // Compared by reference so the background is only reset when something else replaced it.
      if (it.background != boxBackground) ViewCompat.setBackground(it, boxBackground)
    }

    updateStrokeColor()
  }
}
