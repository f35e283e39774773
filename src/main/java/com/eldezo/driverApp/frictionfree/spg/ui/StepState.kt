package com.eldezo.driverApp.frictionfree.spg.ui

/** Where a step stands in its StepperGroup: before the selected one, the selected one, or after it. */
enum class StepState {
    COMPLETED,
    SELECTED,
    UNSELECTED
}
