/*
 * Exposes the end time, extra time and price text views of an inflated list_item_extend_option row
 * together with its LinearLayout root. inflate creates the row and hands it to bind, which
 * resolves the three ids in order and constructs the binding only if all are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the list_item_extend_option layout.
 */
public final class ListItemExtendOptionBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView endTimeTextView;
    public final TextView extraTimeTextView;
    public final TextView priceTextView;

    private ListItemExtendOptionBinding(LinearLayout rootView, TextView endTimeTextView, TextView extraTimeTextView, TextView priceTextView) {
        this.rootView = rootView;
        this.endTimeTextView = endTimeTextView;
        this.extraTimeTextView = extraTimeTextView;
        this.priceTextView = priceTextView;
    }

    public static ListItemExtendOptionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching happens on the next lines and needs
        // a non-null parent.
        View root = layoutInflater.inflate(R.layout.list_item_extend_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ListItemExtendOptionBinding bind(View rootView) {
        int id;
        // id is overwritten before each lookup, so on leaving the block it names the failing view:
        // with extraTimeTextView absent the message carries its resource name and priceTextView is
        // never looked up.
        missingId: {
            id = R.id.endTimeTextView;
            TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTextView == null) {
                break missingId;
            }
            id = R.id.extraTimeTextView;
            TextView extraTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (extraTimeTextView == null) {
                break missingId;
            }
            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }
            // The root is cast only after the lookups and must be a LinearLayout.
            return new ListItemExtendOptionBinding((LinearLayout) rootView, endTimeTextView, extraTimeTextView, priceTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
