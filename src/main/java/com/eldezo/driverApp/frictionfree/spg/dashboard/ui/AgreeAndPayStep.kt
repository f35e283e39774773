/*
 * A dashboard step view with agreement text and an agree button that is shown only while the step
 * is SELECTED. StepView passes each state to onStateChanged, which recolours the text and sets the
 * button's visibility. Taps reach the callback set with setListener through a debounced click
 * listener. startLoading and stopLoading just pass through to the button.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.eldezo.driverApp.frictionfree.spg.ui.StepState
import unnamed.AgreeAndPayStepBinding
import unnamed.StepView
import unnamed.getTextPrimaryColor
import unnamed.getTextSecondaryColor
import unnamed.setOnDebouncedClickListener

class AgreeAndPayStep @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): StepView(context, attrs, defStyleAttr) {
	/**
	 * Inflated with attachToRoot set to true, so the layout becomes a child of this view.
	 */
	private val binding = AgreeAndPayStepBinding.inflate(LayoutInflater.from(context), this, true)
	private var listener: (() -> Unit)? = null

	init {
		binding.agreeButton.setOnDebouncedClickListener {
			// The field is read at tap time, so a listener set after construction still fires, and
			// a tap before any setListener call does nothing.
			listener?.invoke()
		}
	}

	override fun onStateChanged(state: StepState) {
		super.onStateChanged(state)
		when (state) {
			StepState.COMPLETED -> {
				binding.agreeText.setTextColor(context.getTextPrimaryColor())
				binding.agreeButton.visibility = View.GONE
			}
			StepState.SELECTED -> {
				binding.agreeText.setTextColor(context.getTextPrimaryColor())
				binding.agreeButton.visibility = View.VISIBLE
			}
			StepState.UNSELECTED -> {
				binding.agreeText.setTextColor(context.getTextSecondaryColor())
				binding.agreeButton.visibility = View.GONE
			}
		}
	}

	fun startLoading() {
		binding.agreeButton.startLoading()
	}

	fun stopLoading() {
		binding.agreeButton.stopLoading()
	}

	/**
	 * Returns this step through apply so calls can be chained.
	 */
	fun setListener(listener: () -> Unit) = apply { this.listener = listener }
}
