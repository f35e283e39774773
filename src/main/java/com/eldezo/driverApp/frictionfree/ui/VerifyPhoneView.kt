/*
 * Row that shows either a prompt to verify the phone or a verified confirmation. setVerified
 * stores the flag, and updateViewState restyles the text, its colour and the check image from it.
 * Until the first setVerified call, the inflated layout keeps its own text and colours.
 */
package com.eldezo.driverApp.frictionfree.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.lorvivik.frictionfree.R
import unnamed.VerifyPhoneBinding
import unnamed.getSecondaryColor
import unnamed.getSelectableItemBackground
import unnamed.getSuccessColor

class VerifyPhoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
	private val binding = VerifyPhoneBinding.inflate(LayoutInflater.from(context), this)
	private var verified = false

	init {
		background = context.getSelectableItemBackground()
	}

	private fun updateViewState() {
		val colorInt: Int
		val textRes: Int
		if (verified) {
			colorInt = context.getSuccessColor()
			textRes = R.string.msg_phoneVerified
		} else {
			colorInt = context.getSecondaryColor()
			textRes = R.string.action_verifyPhone
		}

		binding.verifyPhoneTextView.setTextColor(colorInt)
		binding.verifyPhoneTextView.text = context.getString(textRes)
		binding.verifyPhoneCheckImageView.visibility = if (verified) View.VISIBLE else View.GONE
		// A verified row stops being clickable. A click listener set afterwards makes it clickable
		// again, because setOnClickListener turns clicking back on.
		isClickable = !verified
		// The check image is tinted with the same colour as the text.
		ImageViewCompat.setImageTintList(binding.verifyPhoneCheckImageView, ColorStateList.valueOf(colorInt))
	}

	fun setVerified(value: Boolean) {
		verified = value
		updateViewState()
	}
}
