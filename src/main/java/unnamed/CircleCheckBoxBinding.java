/*
 * Gives typed access to the check image of a merge layout. inflate adds the layout's children
 * straight into the given parent and hands that parent to bind, which finds checkView beneath it
 * and wraps both in the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvivik.R;

/**
 * Binds the views of the circle_check_box layout (a <merge> inflated into its parent, which is the root).
 */
public final class CircleCheckBoxBinding implements ViewBinding {

    private final View rootView;

    public final ImageView checkView;

    private CircleCheckBoxBinding(View rootView, ImageView checkView) {
        this.rootView = rootView;
        this.checkView = checkView;
    }

    public static CircleCheckBoxBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A merge layout has no root of its own, so without a parent there is nothing to inflate
        // into; a null parent fails here, before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.circle_check_box, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CircleCheckBoxBinding bind(View rootView) {
        int id;
        // The labelled block lets a failed lookup break past the return to the shared error path,
        // with id still naming the view that was not found.
        missingId: {
            id = R.id.checkView;
            ImageView checkView = ViewBindings.findChildViewById(rootView, id);
            if (checkView == null) {
                break missingId;
            }
            return new CircleCheckBoxBinding(rootView, checkView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
