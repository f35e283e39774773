/*
 * Turns an inflated item_list row into typed references to its address and title text views and
 * its root layout. bind needs lookups only for the two text views, since the root layout field is
 * filled from the root itself; inflate creates the row and delegates to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the item_list layout (a row of the recent searches list). The root is also
 * itemRootLayout, so both fields hold the same view.
 */
public final class ItemListBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView addressTextView;
    public final LinearLayout itemRootLayout;
    public final TextView titleTextView;

    private ItemListBinding(LinearLayout rootView, TextView addressTextView, LinearLayout itemRootLayout, TextView titleTextView) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.itemRootLayout = itemRootLayout;
        this.titleTextView = titleTextView;
    }

    public static ItemListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the row take the parent's layout params; a null
        // parent with attachToParent true would fail at addView.
        View root = layoutInflater.inflate(R.layout.item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ItemListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }
            // This cast runs between the two lookups, so a root that is not a LinearLayout throws
            // ClassCastException before titleTextView is checked; it never produces the missing-id
            // message, since no lookup is involved.
            LinearLayout itemRootLayout = (LinearLayout) rootView;
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            return new ItemListBinding((LinearLayout) rootView, addressTextView, itemRootLayout, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
