/*
 * Finds the four views of the location permission dialog under a CoordinatorLayout root and keeps
 * them as final fields. inflate creates the layout and passes its root to bind. bind checks each
 * id in turn through nested ifs and builds the object only when all four are present. Otherwise it
 * throws with the name of the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorvivik.R;

/**
 * Binds views from the location_permission_dialog layout: a CoordinatorLayout root holding the
 * constraintLayout bottom sheet with its close, not-right-now and allow buttons.
 */
public final class LocationPermissionDialogBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final ConstraintLayout constraintLayout;

    public final Button closeButton;

    public final Button notRightNowButton;

    public final Button allowLocationAccessButton;

    /**
     * Private: instances come only from bind, with every view found.
     */
    private LocationPermissionDialogBinding(CoordinatorLayout rootView, ConstraintLayout constraintLayout,
            Button closeButton, Button notRightNowButton, Button allowLocationAccessButton) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.closeButton = closeButton;
        this.notRightNowButton = notRightNowButton;
        this.allowLocationAccessButton = allowLocationAccessButton;
    }

    public static LocationPermissionDialogBinding bind(View view) {
        // id is reassigned before each lookup, so after any failed branch it names the missing
        // view when the throw below reads it.
        int id = R.id.constraintLayout;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(view, id);
            if (closeButton != null) {
                id = R.id.notRightNowButton;
                Button notRightNowButton = ViewBindings.findChildViewById(view, id);
                if (notRightNowButton != null) {
                    id = R.id.allowLocationAccessButton;
                    Button allowLocationAccessButton = ViewBindings.findChildViewById(view, id);
                    if (allowLocationAccessButton != null) {
                        // The root is cast to CoordinatorLayout; another root class throws
                        // ClassCastException here instead.
                        return new LocationPermissionDialogBinding((CoordinatorLayout) view, constraintLayout, closeButton,
                                notRightNowButton, allowLocationAccessButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static LocationPermissionDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached, then added to viewGroup only when attachToParent is true; viewGroup
        // may be null only when attachToParent is false.
        View inflate = layoutInflater.inflate(R.layout.location_permission_dialog, viewGroup, false);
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
