/*
 * Keeps a MaterialProgressButton inside a CoordinatorLayout clear of a Snackbar: the button
 * depends on any SnackbarLayout, follows it upward while it shows and animates back when it is
 * removed.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class MaterialProgressButtonSnackbarBehavior(context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<MaterialProgressButton>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: MaterialProgressButton,
                      dependency: View) = dependency is Snackbar.SnackbarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: MaterialProgressButton,
                      dependency: View): Boolean {
        // Example: a fully shown Snackbar 144 px tall with translationY 0 gives -144, lifting the
        // button by that height; min with 0 keeps the button from ever moving down.
        child.translationY = Math.min(0.0F, dependency.translationY - dependency.height.toFloat())
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: MaterialProgressButton, dependency: View) {
        child.animate().translationY(0.0F)
    }
}
