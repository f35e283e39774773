/*
 * Holds typed references to the title, description and icon views of the search_type_card layout.
 * inflate adds the layout's children straight into a parent and binds that parent. getRoot
 * therefore returns the caller's parent, not a view created by the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the search_type_card layout, a <merge> inflated into its parent view.
 */
public final class SearchTypeCardBinding implements ViewBinding {

    private final View rootView;

    public final TextView descriptionText;
    public final ImageView iconImage;
    public final TextView titleText;

    private SearchTypeCardBinding(View rootView, TextView descriptionText, ImageView iconImage, TextView titleText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    public static SearchTypeCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A parent is required because the layout's views are added directly to it and it becomes
        // the root; without one there is nothing to bind to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Given a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent. The lookups in bind then search parent itself.
        layoutInflater.inflate(R.layout.search_type_card, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SearchTypeCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The root is kept as a plain View with no cast, because it is whatever parent the
            // caller passed.
            return new SearchTypeCardBinding(rootView, descriptionText, iconImage, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
