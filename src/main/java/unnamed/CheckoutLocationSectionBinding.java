/*
 * Gives typed access to the location section of checkout: five text views and a details button
 * under a LinearLayout root. inflate creates the layout and calls bind, which looks up the six ids
 * in order and returns a binding only if all are present. CheckoutBinding.bind builds one from its
 * locationSection container before checking any later checkout view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.checkout.R;

/**
 * Binds the checkout_location_section layout: the location booked and the button to its details.
 */
public final class CheckoutLocationSectionBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * This is the first id bind checks, so it is the one reported whenever the section's content
     * is absent altogether.
     */
    public final TextView nameTextView;

    public final TextView addressTextView;

    public final TextView walkingDurationTextView;

    public final TextView keysMayBeHeldTextView;

    public final TextView timeExtensionMessageTextView;

    public final Button locationDetailsButton;

    private CheckoutLocationSectionBinding(LinearLayout rootView, TextView nameTextView, TextView addressTextView, TextView walkingDurationTextView, TextView keysMayBeHeldTextView, TextView timeExtensionMessageTextView, Button locationDetailsButton) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.addressTextView = addressTextView;
        this.walkingDurationTextView = walkingDurationTextView;
        this.keysMayBeHeldTextView = keysMayBeHeldTextView;
        this.timeExtensionMessageTextView = timeExtensionMessageTextView;
        this.locationDetailsButton = locationDetailsButton;
    }

    /**
     * Inflates without attaching so that parent supplies layout params, then adds the root only
     * when attachToParent is true; parent must then be non-null.
     */
    public static CheckoutLocationSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.checkout_location_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutLocationSectionBinding bind(View rootView) {
        // id is set before each lookup so that, after a break, it names the first missing view.
        // For example, with keysMayBeHeldTextView and locationDetailsButton both absent, the
        // message names keysMayBeHeldTextView and the button is never looked up.
        int id;
        missingId: {
            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }
            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }
            id = R.id.walkingDurationTextView;
            TextView walkingDurationTextView = ViewBindings.findChildViewById(rootView, id);
            if (walkingDurationTextView == null) {
                break missingId;
            }
            id = R.id.keysMayBeHeldTextView;
            TextView keysMayBeHeldTextView = ViewBindings.findChildViewById(rootView, id);
            if (keysMayBeHeldTextView == null) {
                break missingId;
            }
            id = R.id.timeExtensionMessageTextView;
            TextView timeExtensionMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeExtensionMessageTextView == null) {
                break missingId;
            }
            id = R.id.locationDetailsButton;
            Button locationDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (locationDetailsButton == null) {
                break missingId;
            }
            // The cast requires the root to be a LinearLayout; otherwise ClassCastException is
            // thrown instead of the missing-view exception.
            return new CheckoutLocationSectionBinding((LinearLayout) rootView, nameTextView, addressTextView, walkingDurationTextView, keysMayBeHeldTextView, timeExtensionMessageTextView, locationDetailsButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This also propagates out of CheckoutBinding.bind, so a checkout layout whose location
        // section lacks a view fails with the inner id rather than locationSection.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
