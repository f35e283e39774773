/*
 * Arranges StepView children in a vertical column inside a ConstraintLayout, giving each one an
 * indicator view and a divider view that it adds as siblings. onViewAdded numbers each step in the
 * order it arrives, layoutStep chains it below the previous step and stretches the previous
 * divider down to the new indicator, and updateStepStates reassigns states whenever
 * selectedStepIndex changes. Both layout methods clone the current constraints, change them, and
 * apply the result back to this layout.
 */
package com.eldezo.driverApp.frictionfree.spg.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lorvivik.frictionfree.R
import unnamed.StepView
import unnamed.StepperGroupBinding

/**
 * A view primarily meant to display a sequence of [StepView] views.
 *
 * State management:
 * - The `selectedStepIndex` property determines which step is active (SELECTED state).
 * - Steps before the selected index are set to COMPLETED, and steps after are set to UNSELECTED.
 */
internal class StepperGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun interface StepSelectionListener {
        fun onStepSelected(index: Int)
    }

    private var stepChangeListener: StepSelectionListener? = null

    /**
     * Holds the steps in the order they were added; a step's position here equals the index passed
     * to its setIndex.
     */
    private val steps: MutableList<StepView> = mutableListOf()

    /**
     * The indicator is 22dp square and the divider 2dp wide, both converted to whole pixels once
     * at construction.
     */
    private val indicatorSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, context.resources.displayMetrics).toInt()
    private val dividerWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()

    /**
     * Every assignment, including one that repeats the current value, recomputes all states and
     * notifies the listener. There is no range check: a value of at least steps.size marks every
     * step COMPLETED, and a negative value marks every step UNSELECTED.
     */
    var selectedStepIndex: Int = 0
        set(value) {
            field = value

            updateStepStates()

            stepChangeListener?.onStepSelected(field)
        }

    init {
        // Inflating here can add StepView children, which go through onViewAdded and are appended
        // to steps; this works because steps is initialized above this block.
        StepperGroupBinding.inflate(LayoutInflater.from(context), this)

        attrs?.let { safeAttrs ->
            val attributes =
                context.obtainStyledAttributes(safeAttrs, R.styleable.StepperGroup, defStyleAttr, 0)
            // Assigning through the setter lays out any steps that already exist; the listener is
            // still null during construction, so nobody is notified.
            selectedStepIndex = attributes.getInt(0, 0)
            attributes.recycle()
        }
    }

    /**
     * With selectedStepIndex 1 and three steps, the states are COMPLETED, SELECTED and UNSELECTED.
     * Only indicator margins and bias are reapplied, and the cloned set keeps every connection
     * that layoutStep made.
     */
    private fun updateStepStates() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        steps.forEachIndexed { index, step ->
            // Step State
            when {
                index == selectedStepIndex -> step.state = StepState.SELECTED
                selectedStepIndex > index -> step.state = StepState.COMPLETED
                else -> step.state = StepState.UNSELECTED
            }

            applyIndicatorConstraints(constraintSet, step)
        }

        constraintSet.applyTo(this)
    }

    /**
     * Runs before the new step is appended, so steps.size is that step's own index; the same state
     * rule as updateStepStates therefore applies. For example, with selectedStepIndex 2, a third
     * step (size 2) becomes SELECTED.
     */
    private fun layoutStep(view: StepView, previousStep: StepView?) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // Step State
        when {
            steps.size == selectedStepIndex -> view.state = StepState.SELECTED
            selectedStepIndex > steps.size -> view.state = StepState.COMPLETED
            else -> view.state = StepState.UNSELECTED
        }

        view.indicatorView.let { indicatorView ->
            view.dividerView.let { dividerView ->
                // Indicator view
                constraintSet.constrainWidth(indicatorView.id, indicatorSize)
                constraintSet.constrainHeight(indicatorView.id, indicatorSize)

                // Horizontally, each step spans from the stepper guideline to the parent's end;
                // the indicator sits to the left of it, past the indicator guideline.
                constraintSet.connect(view.id, ConstraintSet.START, R.id.stepperGuideline, ConstraintSet.END)
                constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                // Pinning the indicator to both the top and bottom of its step lets the vertical
                // bias from applyIndicatorConstraints place it within the step's height.
                constraintSet.connect(indicatorView.id, ConstraintSet.TOP, view.id, ConstraintSet.TOP)
                constraintSet.connect(indicatorView.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.BOTTOM)
                constraintSet.connect(indicatorView.id, ConstraintSet.START, R.id.indicatorGuideline, ConstraintSet.END)

                applyIndicatorConstraints(constraintSet, view)

                // Divider view
                dividerView.visibility = View.GONE
                // The first step gets no top constraint. For each later step, the previous step's
                // divider is shown and runs from the bottom of that step's indicator to the top of
                // the new indicator, centred between their left and right edges. Its 0 height from
                // onViewAdded lets these constraints decide its length.
                if (previousStep != null) {
                    constraintSet.connect(view.id, ConstraintSet.TOP, previousStep.id, ConstraintSet.BOTTOM)

                    previousStep.apply {
                        this.dividerView.visibility = View.VISIBLE
                        constraintSet.connect(this.dividerView.id, ConstraintSet.TOP, this.indicatorView.id, ConstraintSet.BOTTOM)
                        constraintSet.connect(this.dividerView.id, ConstraintSet.LEFT, this.indicatorView.id, ConstraintSet.LEFT)
                        constraintSet.connect(this.dividerView.id, ConstraintSet.RIGHT, this.indicatorView.id, ConstraintSet.RIGHT)
                    }

                    previousStep.dividerView.let {
                        constraintSet.connect(it.id, ConstraintSet.BOTTOM, indicatorView.id, ConstraintSet.TOP)
                        constraintSet.connect(it.id, ConstraintSet.LEFT, indicatorView.id, ConstraintSet.LEFT)
                        constraintSet.connect(it.id, ConstraintSet.RIGHT, indicatorView.id, ConstraintSet.RIGHT)
                    }
                }
            }
        }

        constraintSet.applyTo(this)
    }

    /**
     * Margins and gravity come from the step itself, so updateStepStates picks up changes to them
     * on every selection change.
     */
    private fun applyIndicatorConstraints(
        constraintSet: ConstraintSet,
        view: StepView
    ) {
        constraintSet.setMargin(view.indicatorView.id, ConstraintSet.TOP, view.indicatorMarginTop)
        constraintSet.setMargin(view.indicatorView.id, ConstraintSet.BOTTOM, view.indicatorMarginBottom)

        // The gravity is matched exactly, so only CENTER gives 0.5 and BOTTOM gives 1; any other
        // value, including combined flags such as BOTTOM or START, gives 0 and keeps the indicator
        // at the top.
        val verticalBias = when (view.indicatorGravity) {
            Gravity.CENTER -> 0.5f

            Gravity.BOTTOM -> 1f
            else -> 0f
        }
        constraintSet.setVerticalBias(view.indicatorView.id, verticalBias)
    }

    /**
     * Only StepView children are registered as steps; other views are added normally and are not
     * tracked.
     */
    override fun onViewAdded(view: View) {
        super.onViewAdded(view)

        (view as? StepView)?.let { step ->
            step.setIndex(steps.size)

            step.indicatorView.let {
                it.layoutParams = ConstraintLayout.LayoutParams(indicatorSize, indicatorSize)
                addView(it)
            }

            step.dividerView.let {
                it.layoutParams = ConstraintLayout.LayoutParams(dividerWidth, 0)
                addView(it)
            }

            // Layout happens before steps.add, so lastOrNull is the previous step and the new
            // step's divider stays hidden until another step follows it.
            layoutStep(step, steps.lastOrNull())

            steps.add(step)
        }
    }
}
