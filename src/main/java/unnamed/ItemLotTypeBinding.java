/*
 * Gives typed access to the single text view of an inflated item_lot_type row and to its
 * LinearLayout root; inflate builds the row and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the item_lot_type layout.
 */
public final class ItemLotTypeBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView textEntry;

    private ItemLotTypeBinding(LinearLayout rootView, TextView textEntry) {
        this.rootView = rootView;
        this.textEntry = textEntry;
    }

    public static ItemLotTypeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_lot_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ItemLotTypeBinding bind(View rootView) {
        int id;
        // With one required view the labeled block has a single exit: a null textEntry leaves id
        // set to R.id.textEntry, which the code after the block turns into a resource name for the
        // exception message.
        missingId: {
            id = R.id.textEntry;
            TextView textEntry = ViewBindings.findChildViewById(rootView, id);
            if (textEntry == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new ItemLotTypeBinding((LinearLayout) rootView, textEntry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
