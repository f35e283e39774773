/*
 * Gives typed access to the cost details layout. bind looks up recyclerView and then totalTextView
 * beneath the given root, and returns the binding only when both exist; otherwise a
 * NullPointerException names the first one missing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.R;

/**
 * Binds views from the cost_details layout, whose root must be a LinearLayout that contains
 * recyclerView and totalTextView views.
 */
public final class CostDetailsBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView totalTextView;

    private CostDetailsBinding(LinearLayout rootView, RecyclerView recyclerView, TextView totalTextView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.totalTextView = totalTextView;
    }

    public static CostDetailsBinding bind(View rootView) {
        int id;
        // Breaking out of the labelled block skips the return and leaves id on the view that was
        // not found, for the message below.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.totalTextView;
            TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalTextView == null) {
                break missingId;
            }
            // The cast happens only after both lookups succeed, so a root that is not a
            // LinearLayout passes the id checks and then fails with ClassCastException.
            return new CostDetailsBinding((LinearLayout) rootView, recyclerView, totalTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
