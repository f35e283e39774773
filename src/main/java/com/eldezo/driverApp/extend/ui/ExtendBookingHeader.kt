/*
 * A custom row view that inflates its own child layout and shows five text values. No value is
 * stored here: each getter reads the current text from its TextView and each setter writes to it.
 */
package com.eldezo.driverApp.extend.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.ExtendBookingHeaderBinding

class ExtendBookingHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this with attachToRoot true adds the inflated views as children of this layout.
     */
    private val binding = ExtendBookingHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    val name: CharSequence
        get() = binding.nameTextView.text

    val address: CharSequence
        get() = binding.addressTextView.text

    val currencySymbol: CharSequence
        get() = binding.currencySymbolTextView.text

    val price: CharSequence
        get() = binding.priceTextView.text

    val time: CharSequence
        get() = binding.timeTextView.text

    fun setName(value: CharSequence) {
        binding.nameTextView.text = value
    }

    fun setAddress(value: CharSequence) {
        binding.addressTextView.text = value
    }

    fun setCurrencySymbol(value: CharSequence){
        binding.currencySymbolTextView.text = value
    }

    fun setPrice(value: CharSequence){
        binding.priceTextView.text = value
    }

    fun setTime(value: CharSequence){
        binding.timeTextView.text = value
    }
}
