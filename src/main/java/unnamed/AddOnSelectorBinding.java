/*
 * Binds the selector's drag handle area, title row, expanded and collapsed headers, collapsed
 * price and option list. inflate merges the layout into a required parent and binds that parent,
 * so the binding's root is the parent itself, which must be a ConstraintLayout. bind looks up six
 * views in order and throws on the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.R;

/**
 * Binds the add_on_selector layout, merged into AddOnSelectorView.
 */
public final class AddOnSelectorBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final FrameLayout dragHandleContainer;

    public final LinearLayout selectPurchaseOptionTitle;

    public final TextView expandedHeader;

    public final TextView collapsedHeader;

    public final TextView collapsedPrice;

    public final RecyclerView purchaseOptionRecyclerView;

    private AddOnSelectorBinding(ConstraintLayout rootView, FrameLayout dragHandleContainer, LinearLayout selectPurchaseOptionTitle, TextView expandedHeader, TextView collapsedHeader, TextView collapsedPrice, RecyclerView purchaseOptionRecyclerView) {
        this.rootView = rootView;
        this.dragHandleContainer = dragHandleContainer;
        this.selectPurchaseOptionTitle = selectPurchaseOptionTitle;
        this.expandedHeader = expandedHeader;
        this.collapsedHeader = collapsedHeader;
        this.collapsedPrice = collapsedPrice;
        this.purchaseOptionRecyclerView = purchaseOptionRecyclerView;
    }

    public static AddOnSelectorBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // The merged layout has no root of its own, so a parent is required; a null parent fails
        // here with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the children directly to parent; its return value is
        // not needed.
        layoutInflater.inflate(R.layout.add_on_selector, parent);
        // bind receives parent, so getRoot returns the parent, and the cast in bind requires it to
        // be a ConstraintLayout.
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static AddOnSelectorBinding bind(View rootView) {
        // id tracks the view being looked up, so the throw names the one that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block past the return.
        missingId: {
            id = R.id.dragHandleContainer;
            FrameLayout dragHandleContainer = ViewBindings.findChildViewById(rootView, id);
            if (dragHandleContainer == null) {
                break missingId;
            }
            id = R.id.selectPurchaseOptionTitle;
            LinearLayout selectPurchaseOptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectPurchaseOptionTitle == null) {
                break missingId;
            }
            id = R.id.expandedHeader;
            TextView expandedHeader = ViewBindings.findChildViewById(rootView, id);
            if (expandedHeader == null) {
                break missingId;
            }
            id = R.id.collapsedHeader;
            TextView collapsedHeader = ViewBindings.findChildViewById(rootView, id);
            if (collapsedHeader == null) {
                break missingId;
            }
            id = R.id.collapsedPrice;
            TextView collapsedPrice = ViewBindings.findChildViewById(rootView, id);
            if (collapsedPrice == null) {
                break missingId;
            }
            id = R.id.purchaseOptionRecyclerView;
            RecyclerView purchaseOptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseOptionRecyclerView == null) {
                break missingId;
            }
            // Reached only when all six views were found. rootView is cast without a check, so a
            // parent that is not a ConstraintLayout throws ClassCastException.
            return new AddOnSelectorBinding((ConstraintLayout) rootView, dragHandleContainer, selectPurchaseOptionTitle, expandedHeader, collapsedHeader, collapsedPrice, purchaseOptionRecyclerView);
        }
        // With collapsedHeader and purchaseOptionRecyclerView both absent, for example, the
        // lookups stop at collapsedHeader and only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
