/*
 * Binds an inflated park-then-pay page to its title, message and confirm button views. inflate and
 * bind share one path: inflate creates the tree, attaches it if asked, and returns whatever bind
 * builds, so a page obtained either way has the same three non-null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of one page of the park-then-pay explanation (item_park_then_pay_info).
 */
public final class ItemParkThenPayInfoBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Bound as MaterialButton, so the view with this id must be that class or a subclass; a plain
     * Button with the same id would make the typed assignment in bind throw ClassCastException
     * instead of reporting a missing id.
     */
    public final MaterialButton gotItButton;
    public final TextView messageTextView;
    public final TextView titleTextView;

    private ItemParkThenPayInfoBinding(LinearLayout rootView, MaterialButton gotItButton, TextView messageTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.gotItButton = gotItButton;
        this.messageTextView = messageTextView;
        this.titleTextView = titleTextView;
    }

    public static ItemParkThenPayInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_park_then_pay_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ItemParkThenPayInfoBinding bind(View rootView) {
        int id;
        // Checks run gotItButton, messageTextView, then titleTextView; a layout lacking only
        // titleTextView passes the first two and reports titleTextView.
        missingId: {
            id = R.id.gotItButton;
            MaterialButton gotItButton = ViewBindings.findChildViewById(rootView, id);
            if (gotItButton == null) {
                break missingId;
            }
            id = R.id.messageTextView;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            return new ItemParkThenPayInfoBinding((LinearLayout) rootView, gotItButton, messageTextView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
