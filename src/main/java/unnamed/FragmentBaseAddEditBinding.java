/*
 * Gives typed access to the fragment_base_add_edit layout, whose root must be a CoordinatorLayout.
 * inflate builds the view tree and delegates to bind. bind looks up six children by id in nested
 * checks and constructs the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.eldezo.driverApp.core.ui.ResponsiveScrollView;
import com.lorvivik.R;

/**
 * Binds views from the fragment_base_add_edit layout: the header and input containers inside the
 * scroll view, and the save and delete buttons.
 */
public final class FragmentBaseAddEditBinding implements ViewBinding {

    private final CoordinatorLayout rootView;
    public final LinearLayout bottomHeader;
    public final LinearLayout containerLayout;
    public final MaterialProgressButton deleteButton;
    public final FrameLayout headerImageContainer;
    public final MaterialProgressButton saveButton;
    public final ResponsiveScrollView scrollView;

    /**
     * The constructor is private, so every instance passes through bind, which leaves no field
     * null.
     */
    private FragmentBaseAddEditBinding(CoordinatorLayout rootView, LinearLayout bottomHeader, LinearLayout containerLayout, MaterialProgressButton deleteButton, FrameLayout headerImageContainer, MaterialProgressButton saveButton, ResponsiveScrollView scrollView) {
        this.rootView = rootView;
        this.bottomHeader = bottomHeader;
        this.containerLayout = containerLayout;
        this.deleteButton = deleteButton;
        this.headerImageContainer = headerImageContainer;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
    }

    /**
     * Lookups run bottomHeader, containerLayout, deleteButton, headerImageContainer, saveButton,
     * scrollView, with id updated before each. The throw below is reached from any failed branch
     * and reads id. For example, if deleteButton and saveButton are both missing, id stops at
     * deleteButton and only that name appears in the message.
     */
    public static FragmentBaseAddEditBinding bind(View view) {
        int id = R.id.bottomHeader;
        LinearLayout bottomHeader = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (bottomHeader != null) {
            id = R.id.containerLayout;
            LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (containerLayout != null) {
                id = R.id.deleteButton;
                MaterialProgressButton deleteButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                if (deleteButton != null) {
                    id = R.id.headerImageContainer;
                    FrameLayout headerImageContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (headerImageContainer != null) {
                        id = R.id.saveButton;
                        MaterialProgressButton saveButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                        if (saveButton != null) {
                            id = R.id.scrollView;
                            ResponsiveScrollView scrollView = (ResponsiveScrollView) ViewBindings.findChildViewById(view, id);
                            if (scrollView != null) {
                                // The cast happens only after every child has been found, and
                                // throws ClassCastException if the layout's root is not a
                                // CoordinatorLayout.
                                return new FragmentBaseAddEditBinding((CoordinatorLayout) view, bottomHeader, containerLayout, deleteButton, headerImageContainer, saveButton, scrollView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentBaseAddEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attach false lets the root take layout params from it. The root
        // is added only when attachToParent is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_base_add_edit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
