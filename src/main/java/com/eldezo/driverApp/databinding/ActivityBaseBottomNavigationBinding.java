/*
 * Holds typed references to the views of the activity_base_bottom_navigation layout so callers
 * avoid repeated lookups. inflate builds the layout and passes its root to bind. bind looks up
 * each child by resource ID in a fixed order and builds the holder only when every lookup
 * succeeds. getRoot returns the root view. The fields are final, so the holder keeps the views
 * found at bind time.
 */
package com.eldezo.driverApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvivik.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds views from the activity_base_bottom_navigation layout, whose root is the ConstraintLayout
 * constraintLayout.
 */
public final class ActivityBaseBottomNavigationBinding implements ViewBinding {

    /**
     * This is the same object as constraintLayout, and it is what getRoot returns.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout bottomBarContainer;

    public final BottomNavigationView bottomNavigation;

    public final FrameLayout bottomNavigationActivityProgressBarContainer;

    public final ConstraintLayout constraintLayout;

    public final FrameLayout contentFrame;

    public final CoordinatorLayout fragmentContainer;

    public final FloatingActionButton searchView;

    private ActivityBaseBottomNavigationBinding(ConstraintLayout rootView, FrameLayout bottomBarContainer,
            BottomNavigationView bottomNavigation, FrameLayout bottomNavigationActivityProgressBarContainer,
            ConstraintLayout constraintLayout, FrameLayout contentFrame, CoordinatorLayout fragmentContainer,
            FloatingActionButton searchView) {
        this.rootView = rootView;
        this.bottomBarContainer = bottomBarContainer;
        this.bottomNavigation = bottomNavigation;
        this.bottomNavigationActivityProgressBarContainer = bottomNavigationActivityProgressBarContainer;
        this.constraintLayout = constraintLayout;
        this.contentFrame = contentFrame;
        this.fragmentContainer = fragmentContainer;
        this.searchView = searchView;
    }

    public static ActivityBaseBottomNavigationBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets default layout params and stays unattached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityBaseBottomNavigationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the root's layout params match the parent's type; attaching
        // is done by hand below, so a true attachToParent needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_base_bottom_navigation, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Throws NullPointerException naming the first missing ID.
     */
    public static ActivityBaseBottomNavigationBinding bind(View view) {
        // id always holds the last ID tried, so a failed lookup names that view: if contentFrame
        // is missing, the three earlier lookups succeed and the message names contentFrame.
        int id = R.id.bottomBarContainer;
        FrameLayout bottomBarContainer = ViewBindings.findChildViewById(view, id);
        if (bottomBarContainer != null) {
            id = R.id.bottomNavigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, id);
            if (bottomNavigation != null) {
                id = R.id.bottomNavigationActivityProgressBarContainer;
                FrameLayout bottomNavigationActivityProgressBarContainer = ViewBindings.findChildViewById(view, id);
                if (bottomNavigationActivityProgressBarContainer != null) {
                    // The root itself serves as constraintLayout; a root of any other type throws
                    // ClassCastException.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    id = R.id.contentFrame;
                    FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
                    if (contentFrame != null) {
                        id = R.id.fragmentContainer;
                        CoordinatorLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
                        if (fragmentContainer != null) {
                            id = R.id.searchView;
                            FloatingActionButton searchView = ViewBindings.findChildViewById(view, id);
                            if (searchView != null) {
                                // The root is passed twice, once as rootView and once as
                                // constraintLayout.
                                return new ActivityBaseBottomNavigationBinding(constraintLayout, bottomBarContainer, bottomNavigation,
                                        bottomNavigationActivityProgressBarContainer, constraintLayout, contentFrame, fragmentContainer,
                                        searchView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
