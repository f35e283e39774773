/*
 * Gives typed access to the nearby park-then-pay list layout: the toolbar back and scan buttons,
 * the list, a loading indicator, the empty state with its text and the allow-location button, all
 * under a LinearLayout root. inflate creates the view and passes it to bind. bind looks up the
 * seven children in a fixed order and throws on the first one the layout lacks, so a partly bound
 * instance never exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of the park_then_pay_locations layout (the nearby park-then-pay list).
 */
public final class ParkThenPayLocationsBinding implements ViewBinding {

    /**
     * Private, and the same view bind received; it is exposed only through getRoot.
     */
    private final LinearLayout rootView;

    public final ImageButton toolbarBackButton;
    public final MaterialButton toolbarScanButton;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingIndicator;
    public final LinearLayout emptyStateContainer;
    public final TextView emptyStateText;
    public final MaterialButton allowLocationAccessButton;

    private ParkThenPayLocationsBinding(LinearLayout rootView, ImageButton toolbarBackButton, MaterialButton toolbarScanButton, RecyclerView recyclerView, ProgressBar loadingIndicator, LinearLayout emptyStateContainer, TextView emptyStateText, MaterialButton allowLocationAccessButton) {
        this.rootView = rootView;
        this.toolbarBackButton = toolbarBackButton;
        this.toolbarScanButton = toolbarScanButton;
        this.recyclerView = recyclerView;
        this.loadingIndicator = loadingIndicator;
        this.emptyStateContainer = emptyStateContainer;
        this.emptyStateText = emptyStateText;
        this.allowLocationAccessButton = allowLocationAccessButton;
    }

    public static ParkThenPayLocationsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the returned view as the layout root, which bind needs; passing
        // true would make inflate return parent. The manual addView then attaches the view and
        // needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.park_then_pay_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ParkThenPayLocationsBinding bind(View rootView) {
        int id;
        // A labeled block: every failed lookup breaks out to the throw below, and only a full set
        // of views reaches the return inside.
        missingId: {
            // id is assigned before each search, so it names the view being looked for whenever a
            // break happens.
            id = R.id.toolbarBackButton;
            ImageButton toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackButton == null) {
                break missingId;
            }
            id = R.id.toolbarScanButton;
            MaterialButton toolbarScanButton = ViewBindings.findChildViewById(rootView, id);
            if (toolbarScanButton == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }
            id = R.id.emptyStateContainer;
            LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateContainer == null) {
                break missingId;
            }
            id = R.id.emptyStateText;
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }
            id = R.id.allowLocationAccessButton;
            MaterialButton allowLocationAccessButton = ViewBindings.findChildViewById(rootView, id);
            if (allowLocationAccessButton == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout. A different root type throws
            // ClassCastException here, after all children were found.
            return new ParkThenPayLocationsBinding((LinearLayout) rootView, toolbarBackButton, toolbarScanButton, recyclerView, loadingIndicator, emptyStateContainer, emptyStateText, allowLocationAccessButton);
        }
        // For example, if every view is present except emptyStateText, id is still
        // R.id.emptyStateText and the message ends with that name in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
