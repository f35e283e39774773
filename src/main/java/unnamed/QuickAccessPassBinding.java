/*
 * Holds typed references to the six views of the quick_access_pass layout, whose children are
 * merged straight into a parent instead of sitting under a root of their own. inflate merges them
 * into the given parent and binds from that parent, so the parent becomes the binding's root. bind
 * can also be called directly on a view that already holds those children. It checks each id in
 * order and stops at the first one it cannot find.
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
 * Binds the views of the quick_access_pass layout (a <merge> inflated into QuickAccessPassView, which is the root).
 */
public final class QuickAccessPassBinding implements ViewBinding {

    /**
     * This is the parent the layout was merged into, not a view from the layout, so it has no
     * fixed type and bind does no cast.
     */
    private final View rootView;

    public final MaterialButton directionsButton;
    public final MaterialButton extendButton;
    public final TextView timeTextView;
    public final TextView titleTextView;
    public final LinearLayout viewButton;
    public final TextView viewButtonText;

    private QuickAccessPassBinding(View rootView, MaterialButton directionsButton, MaterialButton extendButton, TextView timeTextView, TextView titleTextView, LinearLayout viewButton, TextView viewButtonText) {
        this.rootView = rootView;
        this.directionsButton = directionsButton;
        this.extendButton = extendButton;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
        this.viewButton = viewButton;
        this.viewButtonText = viewButtonText;
    }

    public static QuickAccessPassBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A layout whose top is a merge tag can only be inflated into an existing parent, so a
        // null parent is refused here with a named exception before the inflater is reached.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null parent, which a merge layout requires.
        // Its result is that same parent, so the code binds parent directly.
        layoutInflater.inflate(R.layout.quick_access_pass, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static QuickAccessPassBinding bind(View rootView) {
        // Each step overwrites id before its lookup, so leaving the block on a null result carries
        // that id to the message below.
        int id;
        missingId: {
            id = R.id.directionsButton;
            MaterialButton directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }
            id = R.id.extendButton;
            MaterialButton extendButton = ViewBindings.findChildViewById(rootView, id);
            if (extendButton == null) {
                break missingId;
            }
            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.viewButton;
            LinearLayout viewButton = ViewBindings.findChildViewById(rootView, id);
            if (viewButton == null) {
                break missingId;
            }
            id = R.id.viewButtonText;
            TextView viewButtonText = ViewBindings.findChildViewById(rootView, id);
            if (viewButtonText == null) {
                break missingId;
            }
            return new QuickAccessPassBinding(rootView, directionsButton, extendButton, timeTextView, titleTextView, viewButton, viewButtonText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
