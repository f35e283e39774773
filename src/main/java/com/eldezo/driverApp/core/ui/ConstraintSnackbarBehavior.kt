/*
 * Moves a ConstraintLayout up out of the way of a Snackbar inside a CoordinatorLayout. The
 * coordinator asks layoutDependsOn which siblings to watch, calls onDependentViewChanged as the
 * snackbar moves, and calls onDependentViewRemoved when it goes away, which returns the child to
 * its resting place.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import kotlin.math.min

class ConstraintSnackbarBehavior(context: Context, attrs: AttributeSet) :
  CoordinatorLayout.Behavior<ConstraintLayout>(context, attrs) {

  override fun layoutDependsOn(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
    return dependency is Snackbar.SnackbarLayout
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
    // Worked example: parent height 1000 and snackbar bottom 1000 with height 100 give 100. A
    // snackbar that is still offscreen at translationY 100 gives 100 - 100 = 0, so the child stays
    // put, and once it has slid fully in at translationY 0 the result is -100, lifting the child
    // by the snackbar's height.
    val dependencyBottomMargin = parent.height - dependency.bottom + dependency.height
    // min keeps the offset at zero or below, so the child is only ever moved up, never pushed
    // down.
    val translationY = min(0f, dependency.translationY - dependencyBottomMargin)

    child.translationY = translationY

    // Returning true tells the coordinator that the child's position changed.
    return true
  }

  override fun onDependentViewRemoved(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View) {
    child.animate().translationY(0f)
  }
}
