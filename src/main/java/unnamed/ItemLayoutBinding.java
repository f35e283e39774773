/*
 * Wraps an inflated item_layout row in an object whose public fields are its image, lock icon,
 * locked description, name and subtitle views. inflate builds the tree and returns through bind,
 * so both entry points share the same checks; bind succeeds only when all five ids resolve under
 * the given root and that root is a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the item_layout layout (a friction-free location row of FrictionFreeLocationsAdapter).
 */
public final class ItemLayoutBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView imageView;
    public final ImageView lockImageView;
    public final TextView lockedDescriptionTextView;
    public final TextView nameTextView;
    public final TextView subtitleTextView;

    private ItemLayoutBinding(LinearLayout rootView, ImageView imageView, ImageView lockImageView, TextView lockedDescriptionTextView, TextView nameTextView, TextView subtitleTextView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.lockImageView = lockImageView;
        this.lockedDescriptionTextView = lockedDescriptionTextView;
        this.nameTextView = nameTextView;
        this.subtitleTextView = subtitleTextView;
    }

    public static ItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater only borrows parent for layout params; the addView
        // below attaches the row when asked.
        View root = layoutInflater.inflate(R.layout.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ItemLayoutBinding bind(View rootView) {
        int id;
        // Lookups run in field order and stop at the first null; if both lockImageView and
        // subtitleTextView were missing, only lockImageView would be reported, since id still
        // holds it when the block is left.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.lockImageView;
            ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
            if (lockImageView == null) {
                break missingId;
            }
            id = R.id.lockedDescriptionTextView;
            TextView lockedDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (lockedDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }
            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }
            // The root cast comes after every child lookup, so a root of another type fails here
            // with ClassCastException even when all children exist.
            return new ItemLayoutBinding((LinearLayout) rootView, imageView, lockImageView, lockedDescriptionTextView, nameTextView, subtitleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
