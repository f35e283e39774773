/*
 * Inflates or wraps an enable_banner view tree and holds its icon, title, description and enable
 * button, with the ConstraintLayout root given back by getRoot. inflate builds the tree and hands
 * it to bind. bind looks up each child in a fixed order and either builds the binding or throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the views of the enable_banner layout.
 */
public final class EnableBannerBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView descriptionTextView;
    public final MaterialButton enableButton;
    public final ImageView iconImageView;
    public final TextView titleTextView;

    private EnableBannerBinding(ConstraintLayout rootView, TextView descriptionTextView, MaterialButton enableButton, ImageView iconImageView, TextView titleTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.enableButton = enableButton;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
    }

    public static EnableBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater take layout params from it. The
        // view is then added by hand only when asked. If attachToParent is true, a null parent
        // throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.enable_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static EnableBannerBinding bind(View rootView) {
        int id;
        // id always holds the last id looked up, so a break out of this block leaves the missing
        // view's id there for the message below. The lookups go description, button, icon, title.
        missingId: {
            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.enableButton;
            MaterialButton enableButton = ViewBindings.findChildViewById(rootView, id);
            if (enableButton == null) {
                break missingId;
            }
            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            // The root is cast only after every child is found. A root that is not a
            // ConstraintLayout throws ClassCastException.
            return new EnableBannerBinding((ConstraintLayout) rootView, descriptionTextView, enableButton, iconImageView, titleTextView);
        }
        // getResourceName gives the full package:type/entry name, so the message names the exact
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
