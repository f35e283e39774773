/*
 * Provides a checkable option card that shows a title, an icon, a price and a struck-through
 * "drive up" price. Its checked and unchecked looks come from styled attributes. `setChecked`
 * swaps the fonts, icon, highlight background, card colour, stroke and elevation. It also decides
 * whether the drive-up price is shown, together with that property's setter. Outer click listeners
 * are stored instead of being registered on the root, and clicks on the inner card are forwarded
 * with this view as the source. Layout changes of the content area report its height to an
 * optional callback.
 */
package com.eldezo.driverApp.home.home.map.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvivik.R
import unnamed.ParkingOptionButtonBinding
import unnamed.getSecondaryColor
import unnamed.getSurfaceColor
import unnamed.getTextSecondaryColor
import unnamed.loadTypeface
import unnamed.setStrikeThrough

class ParkingOptionButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    private val binding = ParkingOptionButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Colour and icon defaults that the XML attributes in init may override; -1 means no icon
     * resource was given.
     */
    private var selectedBackgroundColor = context.getSecondaryColor()
    private var selectedCardColor = Color.parseColor("#f0f5f7")
    private var unselectedCardColor = context.getSurfaceColor()
    private var selectedIcon = -1
    private var unselectedIcon = -1

    private var checked: Boolean = false

    var price: String? = null
        set(price) {
            // A null or blank price hides the text view entirely; any other value shows it.
            field = price
            binding.priceTextView.text = price
            binding.priceTextView.visibility =
                    if (price.isNullOrBlank()) View.GONE else View.VISIBLE
        }

    var driveUpPrice: String? = null
        set(driveUpPrice) {
            // The drive-up price is shown only while checked and non-blank, which matches the same
            // rule in setChecked.
            field = driveUpPrice
            binding.driveUpPriceTextView.text = driveUpPrice
            binding.driveUpPriceTextView.visibility = if (!checked || driveUpPrice.isNullOrBlank())
                View.GONE else View.VISIBLE
        }

    /**
     * Receives the content layout's height in pixels after each layout pass of that view.
     */
    var heightChangeListener: ((Int) -> Unit)? = null
    private var clickListener: OnClickListener? = null

    /**
     * Unchecked stroke width: 2dp converted to pixels and truncated, e.g. density 2.625 gives
     * 5.25, stored as 5.
     */
    private val strokeWidth: Int = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()

    init {
        if (attrs != null) {
            // Reads title (0), selected card colour (1), selected background colour (2), selected
            // icon (3) and unselected icon (4), then recycles the array before using the values.
            with(context.obtainStyledAttributes(attrs, R.styleable.ParkingOptionButton, defStyleAttr,
                    0)) {
                val title = getString(0) ?: ""
                selectedBackgroundColor = getColor(2, selectedBackgroundColor)
                selectedCardColor = getColor(1, selectedCardColor)
                selectedIcon = getResourceId(3, -1)
                unselectedIcon = getResourceId(4, -1)
                recycle()
                setTitle(title)
                binding.cardView.strokeColor = context.getTextSecondaryColor()
                // Goes through setChecked so the unchecked fonts, icon, stroke and colours are
                // applied at creation.
                isChecked = false
                // Start with single-space placeholder texts
                binding.priceTextView.text = " "
                binding.driveUpPriceTextView.text = " "
            }

            // Setup Listeners
            binding.cardView.setOnClickListener(this::performClickAction)
        }

        binding.contentLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            onLayoutChanged()
        }

        binding.driveUpPriceTextView.setStrikeThrough(true)
    }

    private fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    private fun performClickAction(v: View?) {
        // Passes this button rather than the clicked card, so listeners see the option view as the
        // source.
        clickListener?.onClick(this)
    }

    private fun onLayoutChanged() {
        heightChangeListener?.invoke(binding.contentLayout.height)
    }

    // region Getter and Setters
    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            // Skips font loading in the layout editor preview, where loadTypeface is not called at
            // all.
            if (!isInEditMode) {
                val typeface = loadTypeface(context, R.font.montserrat_black,
                        Typeface.DEFAULT_BOLD)
                binding.titleTextView.typeface = typeface
                binding.priceTextView.typeface = typeface
            }

            // Same visibility rule as the driveUpPrice setter, re-evaluated because checked has
            // just changed.
            binding.driveUpPriceTextView.visibility =
                    if (driveUpPrice.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.iconImageView.setImageResource(selectedIcon)
            binding.highlightView.setBackgroundColor(selectedBackgroundColor)
            binding.cardView.apply {
                setStrokeWidth(0)
                setCardBackgroundColor(selectedCardColor)
                // Checked cards lose the stroke and gain elevation; the unchecked branch restores
                // the stroke at strokeWidth and an elevation of 0.
                cardElevation = 16f
            }
        } else {
            if (!isInEditMode) {
                val typeface = loadTypeface(context, R.font.montserrat_medium)
                binding.titleTextView.typeface = typeface
                binding.priceTextView.typeface = typeface
            }

            binding.driveUpPriceTextView.visibility = View.GONE
            binding.iconImageView.setImageResource(unselectedIcon)
            binding.highlightView.background = null
            binding.cardView.apply {
                setStrokeWidth(this@ParkingOptionButton.strokeWidth)
                setCardBackgroundColor(unselectedCardColor)
                cardElevation = 0f
            }
        }
    }

    override fun toggle() {
        // Routed through setChecked so all visual state updates along with the flag.
        isChecked = !checked
    }

    override fun setMinHeight(minHeight: Int) {
        // Also applied to the content layout so the inner card grows to the same minimum height.
        super.setMinHeight(minHeight)
        binding.contentLayout.minHeight = minHeight
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Stored instead of passed to super, so the root view itself gets no click listener and
        // only card clicks reach this listener.
        clickListener = listener
    }
    // endregion

}
