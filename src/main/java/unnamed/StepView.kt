package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.eldezo.driverApp.frictionfree.spg.ui.StepState

/**
 * One step of a StepperGroup. The group lays out the step's numbered indicator and the divider
 * below it beside the step, and sets the step's state from the selected index; each state change
 * reaches onStateChanged, and an error shows on the indicator through updateErrorState.
 */
open class StepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val indicatorView: TextView = TextView(context).apply {
        id = generateViewId()
        gravity = Gravity.CENTER
        setTextColor(context.getOnSecondaryColor())
    }

    val dividerView: View = View(context).apply { id = generateViewId() }

    var indicatorMarginTop = 0
    var indicatorMarginBottom = 0
    var indicatorGravity = Gravity.TOP

    var state: StepState = StepState.UNSELECTED
        set(value) {
            field = value
            onStateChanged(value)
        }

    var hasError = false
        set(value) {
            field = value
            updateErrorState()
        }

    init {
        if (id == NO_ID) {
            id = generateViewId()
        }
    }

    fun setIndex(index: Int) {
        indicatorView.text = (index + 1).toString()
    }

    open fun onStateChanged(state: StepState) {
        updateIndicator()
    }

    open fun updateErrorState() {
        updateIndicator()
    }

    private fun updateIndicator() {
        val color = when {
            hasError -> context.getErrorColor()
            state == StepState.COMPLETED -> context.getSuccessColor()
            state == StepState.SELECTED -> context.getSecondaryColor()
            else -> context.getTextSecondaryColor()
        }
        indicatorView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        dividerView.setBackgroundColor(if (state == StepState.COMPLETED) context.getSuccessColor() else context.getTextSecondaryColor())
    }
}
