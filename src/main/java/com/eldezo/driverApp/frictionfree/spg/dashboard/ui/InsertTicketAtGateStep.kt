/*
 * A dashboard step view with two text lines and no input. On each state change it colours both
 * lines with the primary text colour for COMPLETED or SELECTED and the secondary colour for
 * UNSELECTED. Only an inactive step looks dimmed.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.eldezo.driverApp.frictionfree.spg.ui.StepState
import unnamed.InsertTicketAtGateStepBinding
import unnamed.StepView
import unnamed.getTextPrimaryColor
import unnamed.getTextSecondaryColor

class InsertTicketAtGateStep @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): StepView(context, attrs, defStyleAttr) {
	private val binding = InsertTicketAtGateStepBinding.inflate(LayoutInflater.from(context), this, true)

	override fun onStateChanged(state: StepState) {
		// The parent handles the state first, and the texts are recoloured after it.
		super.onStateChanged(state)
		when (state) {
			StepState.COMPLETED -> {
				binding.firstText.setTextColor(context.getTextPrimaryColor())
				binding.secondText.setTextColor(context.getTextPrimaryColor())
			}
			StepState.SELECTED -> {
				binding.firstText.setTextColor(context.getTextPrimaryColor())
				binding.secondText.setTextColor(context.getTextPrimaryColor())
			}
			StepState.UNSELECTED -> {
				binding.firstText.setTextColor(context.getTextSecondaryColor())
				binding.secondText.setTextColor(context.getTextSecondaryColor())
			}
		}
	}
}
