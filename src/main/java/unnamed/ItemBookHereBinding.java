/*
 * Holds typed references to the four named child views of an inflated row plus its LinearLayout
 * root. inflate creates the view tree and hands it to bind, which looks up each id in a fixed
 * order and builds the binding only when every lookup succeeds; callers then read the public
 * fields and getRoot.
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
 * Binds the views of the item_book_here layout (a recommended location row of BookHereAdapter).
 */
public final class ItemBookHereBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView bookHereTextView;
    public final LinearLayout container;
    public final ImageView ivImage;
    public final TextView tvName;

    private ItemBookHereBinding(LinearLayout rootView, TextView bookHereTextView, LinearLayout container, ImageView ivImage, TextView tvName) {
        this.rootView = rootView;
        this.bookHereTextView = bookHereTextView;
        this.container = container;
        this.ivImage = ivImage;
        this.tvName = tvName;
    }

    public static ItemBookHereBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets the inflater give the root the
        // parent's layout params without adding it; attaching happens separately below, so parent
        // must not be null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.item_book_here, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ItemBookHereBinding bind(View rootView) {
        int id;
        // id is set just before each lookup, so leaving this labeled block reports exactly that
        // id; for example, if ivImage is absent, the bookHereTextView and container lookups pass
        // and the message names ivImage.
        missingId: {
            id = R.id.bookHereTextView;
            TextView bookHereTextView = ViewBindings.findChildViewById(rootView, id);
            if (bookHereTextView == null) {
                break missingId;
            }
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            return new ItemBookHereBinding((LinearLayout) rootView, bookHereTextView, container, ivImage, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
