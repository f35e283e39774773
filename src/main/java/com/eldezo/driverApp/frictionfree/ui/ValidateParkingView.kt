/*
 * Clickable row that switches between a prompt to validate parking and a validated confirmation.
 * setValidated stores the flag, and updateViewState restyles the text, its colour, the trailing
 * check icon and whether the description shows. In the layout editor the styling step is skipped.
 */
package com.eldezo.driverApp.frictionfree.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvivik.frictionfree.R
import unnamed.ValidateParkingBinding
import unnamed.getSecondaryColor
import unnamed.getSelectableItemBackground
import unnamed.getSuccessColor

class ValidateParkingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
	private val binding = ValidateParkingBinding.inflate(LayoutInflater.from(context), this)
	private var validated = false

	init {
		if (!isInEditMode) {
			// Applies the unvalidated styling at construction, so the row starts as a prompt
			// before any caller sets its state.
			setValidated(false)
			background = context.getSelectableItemBackground()
		}
	}

	private fun updateViewState() {
		if (validated) {
			binding.validateTextView.setText(R.string.msg_validated)
			binding.validateTextView.setTextColor(context.getSuccessColor())
			val checkMarkIcon = AppCompatResources.getDrawable(context, 2131231027)
			binding.validateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkMarkIcon, null)
		} else {
			binding.validateTextView.setText(R.string.action_validateParking)
			binding.validateTextView.setTextColor(context.getSecondaryColor())
		}
		binding.descriptionTextView.visibility = if (validated) View.GONE else View.VISIBLE
	}

	fun setValidated(value: Boolean) {
		validated = value
		// In edit mode the flag is stored, but the views keep the look set in the XML layout.
		if (!isInEditMode) {
			updateViewState()
		}
	}
}
