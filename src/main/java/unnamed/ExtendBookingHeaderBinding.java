/*
 * Holds typed references to the five text views of the extend_booking_header layout, whose root is
 * a LinearLayout. inflate builds the layout detached, adds it to the parent only when asked, and
 * hands the root to bind. bind looks each view up by id in a fixed order, and either returns a
 * binding that holds all five or throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the extend_booking_header layout.
 */
public final class ExtendBookingHeaderBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so a root of any other type
     * fails there with ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView nameTextView;
    public final TextView addressTextView;
    public final TextView currencySymbolTextView;
    public final TextView priceTextView;
    public final TextView timeTextView;

    private ExtendBookingHeaderBinding(LinearLayout rootView, TextView nameTextView, TextView addressTextView, TextView currencySymbolTextView, TextView priceTextView, TextView timeTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.addressTextView = addressTextView;
        this.currencySymbolTextView = currencySymbolTextView;
        this.priceTextView = priceTextView;
        this.timeTextView = timeTextView;
    }

    public static ExtendBookingHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the inflated root itself rather than the
        // parent, and that root is what bind needs; attaching is then done by hand.
        View root = layoutInflater.inflate(R.layout.extend_booking_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ExtendBookingHeaderBinding bind(View rootView) {
        int id;
        // Each step stores its id before the lookup, so a null result breaks out with id still
        // naming that view. The block returns only when all five are found, checked in the order
        // name, address, currency symbol, price, time.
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
            id = R.id.currencySymbolTextView;
            TextView currencySymbolTextView = ViewBindings.findChildViewById(rootView, id);
            if (currencySymbolTextView == null) {
                break missingId;
            }
            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }
            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }
            return new ExtendBookingHeaderBinding((LinearLayout) rootView, nameTextView, addressTextView, currencySymbolTextView, priceTextView, timeTextView);
        }
        // Reached only through a break. getResourceName turns the id into its full resource name
        // for the message; for example, a layout that has the first four views but no time view
        // reports the time view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
