/*
 * A card view that shows one line of description text inside an outline drawn in the theme's error
 * colour, with the app's corner radius and no elevation; the description can come from the XML
 * attribute or be set later in code through the description property.
 */
package com.eldezo.driverApp.frictionfree.sod

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import com.lorvivik.frictionfree.R
import com.google.android.material.card.MaterialCardView
import unnamed.OfflineBannerBinding
import unnamed.getErrorColor

class OfflineBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding = OfflineBannerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reads and writes the inflated text view directly, so no separate copy of the text is kept.
     */
    var description: CharSequence
        get() = binding.descriptionTextView.text
        set(value) {
            binding.descriptionTextView.text = value
        }

    init {
        // Attributes are read only when the view is inflated from XML; when it is built in code,
        // the description stays as the layout left it.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.OfflineBannerView, defStyleAttr, 0)
            description = a.getString(R.styleable.OfflineBannerView_description).orEmpty()

            a.recycle()
        }

        strokeColor = context.getErrorColor()
        // 2dp is converted to pixels for this screen's density and then truncated, e.g. 4 px at
        // density 2.0.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        radius = context.resources.getDimension(R.dimen.cornerRadius)
        elevation = 0f
    }
}
