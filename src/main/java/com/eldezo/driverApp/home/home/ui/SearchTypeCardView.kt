/*
 * A card whose title, description and optional icon come from attributes of the SearchTypeCardView
 * styleable when it is inflated from XML. Created in code without attributes, it keeps the
 * layout's own defaults.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.lorvivik.R
import unnamed.SearchTypeCardBinding

class SearchTypeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding = SearchTypeCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SearchTypeCardView, defStyleAttr, 0)
                .apply {
                    // Indices within the SearchTypeCardView styleable
                    binding.titleText.text = getString(2)
                    binding.descriptionText.text = getString(0)
                    // -1 marks a missing icon attribute, leaving the layout's image untouched; the
                    // typed array is recycled afterwards.
                    val typeIcon = getResourceId(1, -1)
                    if (typeIcon != -1) {
                        binding.iconImage.setImageResource(typeIcon)
                    }
                }
                .recycle()
        }
    }
}
