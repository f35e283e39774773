/*
 * Finds the two buttons of the parking_pass_booking_actions layout and keeps them, with the
 * LinearLayout root, in final fields. inflate builds the layout detached, adds it to the parent
 * only when asked, then passes the root to bind. bind either returns the holder or throws, naming
 * the first button it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_booking_actions layout.
 */
public final class ParkingPassBookingActionsBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button bookingHeaderButton;

    public final Button bookingDetailsButton;

    private ParkingPassBookingActionsBinding(LinearLayout rootView, Button bookingHeaderButton, Button bookingDetailsButton) {
        this.rootView = rootView;
        this.bookingHeaderButton = bookingHeaderButton;
        this.bookingDetailsButton = bookingDetailsButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ParkingPassBookingActionsBinding bind(View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break out of this block leaves id on the
        // missing view. With both buttons absent, the message names bookingHeaderButton, because
        // it is tried first.
        missingId: {
            id = R.id.bookingHeaderButton;
            Button bookingHeaderButton = ViewBindings.findChildViewById(rootView, id);
            if (bookingHeaderButton == null) {
                break missingId;
            }
            id = R.id.bookingDetailsButton;
            Button bookingDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (bookingDetailsButton == null) {
                break missingId;
            }
            return new ParkingPassBookingActionsBinding((LinearLayout) rootView, bookingHeaderButton, bookingDetailsButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassBookingActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the parent still supplies layout params; it is added
        // by hand below only when attachToParent is set.
        View root = inflater.inflate(R.layout.parking_pass_booking_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
