/*
 * Wraps the checkout_time_section view tree and keeps its rate list and its edit-times button.
 * inflate passes the inflated root to bind, which looks up the list first and the button second
 * and throws on the first one that is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.checkout.R;

/**
 * Binds the checkout_time_section layout: the chosen rate and the button that edits its times.
 */
public final class CheckoutTimeSectionBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView selectedRatesRecyclerView;

    public final Button editTimesButton;

    private CheckoutTimeSectionBinding(LinearLayout rootView, RecyclerView selectedRatesRecyclerView, Button editTimesButton) {
        this.rootView = rootView;
        this.selectedRatesRecyclerView = selectedRatesRecyclerView;
        this.editTimesButton = editTimesButton;
    }

    public static CheckoutTimeSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to parent by hand when asked; in that case parent
        // must be non-null.
        View root = layoutInflater.inflate(R.layout.checkout_time_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutTimeSectionBinding bind(View rootView) {
        int id;
        // After a break, id still holds the id whose lookup came back null, and that id names the
        // view in the message.
        missingId: {
            id = R.id.selectedRatesRecyclerView;
            RecyclerView selectedRatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (selectedRatesRecyclerView == null) {
                break missingId;
            }
            id = R.id.editTimesButton;
            Button editTimesButton = ViewBindings.findChildViewById(rootView, id);
            if (editTimesButton == null) {
                break missingId;
            }
            // Needs both views; throws ClassCastException when the root is not a LinearLayout.
            return new CheckoutTimeSectionBinding((LinearLayout) rootView, selectedRatesRecyclerView, editTimesButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
