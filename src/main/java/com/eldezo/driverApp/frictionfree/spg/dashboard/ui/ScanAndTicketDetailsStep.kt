/*
 * A dashboard step view that shows a scan frame while SELECTED. Once COMPLETED, it hides the frame
 * and shows the ticket number, the entry time and a secondary button. Taps on the frame and on the
 * secondary button reach the callbacks set with setPrimaryListener and setSecondaryListener.
 * setTicketDetails fills the name, address, number and entry-time texts. It reveals the details at
 * once only if the step is already COMPLETED; otherwise they appear on the next change to
 * COMPLETED.
 */
package com.eldezo.driverApp.frictionfree.spg.dashboard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.eldezo.driverApp.frictionfree.spg.ui.StepState
import unnamed.ScanAndTicketDetailsStepBinding
import unnamed.StepView

class ScanAndTicketDetailsStep @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): StepView(context, attrs, defStyleAttr) {
	private val binding = ScanAndTicketDetailsStepBinding.inflate(LayoutInflater.from(context), this, true)

	private var primaryListener: (() -> Unit)? = null
	private var secondaryListener: (() -> Unit)? = null

	init {
		binding.scanFrame.setOnClickListener(::onPrimaryButtonClick)
		binding.secondaryButton.setOnClickListener(::onSecondaryButtonClick)
	}

	private fun onPrimaryButtonClick(view: View) {
		primaryListener?.invoke()
	}

	private fun onSecondaryButtonClick(view: View) {
		secondaryListener?.invoke()
	}

	/**
	 * Name and address texts are not toggled; only the number and entry-time rows and the
	 * secondary button are.
	 */
	private fun hideDetails() {
		binding.ticketNumberLabel.visibility = View.GONE
		binding.ticketNumberText.visibility = View.GONE
		binding.timeOfEntryLabel.visibility = View.GONE
		binding.timeOfEntryText.visibility = View.GONE
		binding.secondaryButton.visibility = View.GONE
	}

	private fun showDetails() {
		binding.ticketNumberLabel.visibility = View.VISIBLE
		binding.ticketNumberText.visibility = View.VISIBLE
		binding.timeOfEntryLabel.visibility = View.VISIBLE
		binding.timeOfEntryText.visibility = View.VISIBLE
		binding.secondaryButton.visibility = View.VISIBLE
	}

	override fun onStateChanged(state: StepState) {
		super.onStateChanged(state)
		// UNSELECTED falls to the else branch and changes nothing, so the frame and details keep
		// the visibility the previous state left.
		when (state) {
			StepState.COMPLETED -> {
				binding.scanFrame.visibility = View.GONE
				showDetails()
			}
			StepState.SELECTED -> {
				binding.scanFrame.visibility = View.VISIBLE
				hideDetails()
			}
			else -> Unit
		}
	}

	fun setPrimaryListener(listener: () -> Unit) = apply { primaryListener = listener }

	fun setSecondaryListener(listener: () -> Unit) = apply { secondaryListener = listener }

	fun setTicketDetails(
		name: String,
		address: String,
		ticketNumber: String,
		timeOfEntry: String
	) {
		with (binding) {
			nameText.text = name
			addressText.text = address
			ticketNumberText.text = ticketNumber
			timeOfEntryText.text = timeOfEntry
		}
		// In any state but COMPLETED the texts are stored but stay hidden until
		// onStateChanged(COMPLETED) calls showDetails.
		if (state == StepState.COMPLETED) {
			showDetails()
		}
	}
}
