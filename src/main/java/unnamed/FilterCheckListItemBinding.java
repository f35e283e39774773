/*
 * Gives typed access to the filter_check_list_item layout's checkmark, icon and label views.
 * inflate creates the view tree and passes it to bind, which looks up each child by id and builds
 * the binding only when all three are found. getRoot returns the root, which must be a
 * ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

/**
 * Binds the views of the filter_check_list_item layout.
 */
public final class FilterCheckListItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView checkmark;
    public final ImageView icon;
    public final TextView label;

    private FilterCheckListItemBinding(ConstraintLayout rootView, ImageView checkmark, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.checkmark = checkmark;
        this.icon = icon;
        this.label = label;
    }

    /**
     * The parent is passed to inflate with attach false so the root can take layout params from
     * it. The root is added by hand only when attachToParent is true, and parent must then be
     * non-null.
     */
    public static FilterCheckListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.filter_check_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FilterCheckListItemBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id on the view that was
        // not found. For example, with checkmark and icon present but label absent, the message
        // names label.
        missingId: {
            id = R.id.checkmark;
            ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
            if (checkmark == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FilterCheckListItemBinding((ConstraintLayout) rootView, checkmark, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
