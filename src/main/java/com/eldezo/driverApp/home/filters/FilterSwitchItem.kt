/*
 * Draws a titled switch row whose whole area is clickable. A tap toggles the inner switch and then
 * reports the new state through listener. The checked state is stored only in the inner switch,
 * which the Checkable methods read and write directly. The title comes from the view's styled
 * attributes.
 */
package com.eldezo.driverApp.home.filters

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lorvivik.R
import unnamed.ListItemSwitchBinding

class FilterSwitchItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {
    private val binding: ListItemSwitchBinding

    var listener: ((View, Boolean) -> Unit)? = null

    init {
        // attachToRoot is true, so the inflated row becomes a child of this FrameLayout.
        binding = ListItemSwitchBinding.inflate(LayoutInflater.from(context), this, true)

        // Parse attributes
        context.obtainStyledAttributes(attrs, R.styleable.FilterSwitchItem, defStyleAttr, 0).also {
            // Index 0 is the first attribute in R.styleable.FilterSwitchItem. The array must be
            // recycled after reading.
            binding.titleTextView.text = it.getString(0)
            it.recycle()
        }

        // Set click behavior
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // With resolveRefs true, resourceId holds the theme's selectable drawable, which gives the
        // row standard touch feedback.
        background = ContextCompat.getDrawable(context, outValue.resourceId)
        setOnClickListener {
            this@FilterSwitchItem.toggle()
            // The listener receives the state after toggling. For example, an unchecked row that
            // is clicked reports true.
            listener?.invoke(this@FilterSwitchItem, binding.switchToggle.isChecked)
        }
    }

    override fun isChecked(): Boolean {
        return binding.switchToggle.isChecked
    }

    override fun setChecked(checked: Boolean) {
        // Only row clicks notify listener. Calling setChecked or toggle directly changes the
        // switch without a callback.
        binding.switchToggle.isChecked = checked
    }

    override fun toggle() {
        binding.switchToggle.isChecked = !isChecked
    }
}
