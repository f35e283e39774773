/*
 * Holds typed references to the pricing summary's list, its three total texts and the details
 * button, so callers never search the view tree again. inflate adds the layout's views straight
 * into the given parent and then binds against that parent, so the parent itself becomes the
 * binding's root and must be a ConstraintLayout. bind looks the views up by ID in a fixed order
 * and stops at the first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.lorvivik.R;

/**
 * Binds the pricing_summary layout, merged into PricingSummaryView.
 */
public final class PricingSummaryBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView totalTitleTextView;

    public final TextView totalTextView;

    public final TextView totalDescriptionTextView;

    public final MaterialButton viewDetailsButton;

    private PricingSummaryBinding(ConstraintLayout rootView, RecyclerView recyclerView, TextView totalTitleTextView, TextView totalTextView, TextView totalDescriptionTextView, MaterialButton viewDetailsButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.totalTitleTextView = totalTitleTextView;
        this.totalTextView = totalTextView;
        this.totalDescriptionTextView = totalDescriptionTextView;
        this.viewDetailsButton = viewDetailsButton;
    }

    /**
     * The parent cannot be null because it becomes the root that bind casts and keeps; the check
     * throws before anything is inflated.
     */
    public static PricingSummaryBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the new views to it, so no
        // addView call follows.
        layoutInflater.inflate(R.layout.pricing_summary, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static PricingSummaryBinding bind(View rootView) {
        int id;
        // Each lookup writes its ID into id before searching, so a break leaves id naming exactly
        // the missing view. For example, if totalTextView is absent, the two earlier lookups
        // succeed, id holds R.id.totalTextView, and that name goes into the exception.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.totalTitleTextView;
            TextView totalTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalTitleTextView == null) {
                break missingId;
            }
            id = R.id.totalTextView;
            TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalTextView == null) {
                break missingId;
            }
            id = R.id.totalDescriptionTextView;
            TextView totalDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.viewDetailsButton;
            MaterialButton viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (viewDetailsButton == null) {
                break missingId;
            }
            // This cast throws ClassCastException if the bound view is not a ConstraintLayout,
            // even when every child was found.
            return new PricingSummaryBinding((ConstraintLayout) rootView, recyclerView, totalTitleTextView, totalTextView, totalDescriptionTextView, viewDetailsButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
