/*
 * A view-binding holder for the parking_pass_time layout, whose root must be a LinearLayout.
 * Callers get an instance from inflate, which builds the view tree and hands it to bind, or from
 * bind alone for an already inflated tree. bind looks up each of the seven required children by
 * id, in a fixed order, and fails fast if any is missing. The public final fields then give typed
 * access to those children, and getRoot returns the root. Each instance is immutable once created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_time layout.
 */
public final class ParkingPassTimeBinding implements ViewBinding {

    /**
     * Holds the same object that bind received, cast to LinearLayout, so a root of any other type
     * fails with a ClassCastException at that cast.
     */
    private final LinearLayout rootView;

    public final TextView startTimeTitleTextView;

    public final TextView startTimeTextView;

    public final TextView endTimeTitleTextView;

    public final TextView endTimeTextView;

    public final TextView minimumParkingHoursTextView;

    public final View extendTimeBackground;

    public final Button extendTimeButton;

    /**
     * Private, so a binding can only come from bind after every child has been found non-null.
     */
    private ParkingPassTimeBinding(LinearLayout rootView, TextView startTimeTitleTextView, TextView startTimeTextView, TextView endTimeTitleTextView, TextView endTimeTextView, TextView minimumParkingHoursTextView, View extendTimeBackground, Button extendTimeButton) {
        this.rootView = rootView;
        this.startTimeTitleTextView = startTimeTitleTextView;
        this.startTimeTextView = startTimeTextView;
        this.endTimeTitleTextView = endTimeTitleTextView;
        this.endTimeTextView = endTimeTextView;
        this.minimumParkingHoursTextView = minimumParkingHoursTextView;
        this.extendTimeBackground = extendTimeBackground;
        this.extendTimeButton = extendTimeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks the children in the order the fields are declared. The first one missing ends the
     * search.
     */
    public static ParkingPassTimeBinding bind(View rootView) {
        // Set just before each lookup, so after a failed lookup it still holds the id that could
        // not be found.
        int id;
        // The labeled block lets each failed lookup jump straight to the shared error code below
        // it. The label and the String after the block share a name, but Java keeps labels in a
        // separate namespace.
        missingId: {
            id = R.id.startTimeTitleTextView;
            TextView startTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTitleTextView == null) {
                // Example: if the first four lookups succeed and minimumParkingHoursTextView is
                // missing, id still holds R.id.minimumParkingHoursTextView here, and the exception
                // message names that view.
                break missingId;
            }
            id = R.id.startTimeTextView;
            TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTextView == null) {
                break missingId;
            }
            id = R.id.endTimeTitleTextView;
            TextView endTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTitleTextView == null) {
                break missingId;
            }
            id = R.id.endTimeTextView;
            TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTextView == null) {
                break missingId;
            }
            id = R.id.minimumParkingHoursTextView;
            TextView minimumParkingHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (minimumParkingHoursTextView == null) {
                break missingId;
            }
            id = R.id.extendTimeBackground;
            View extendTimeBackground = ViewBindings.findChildViewById(rootView, id);
            if (extendTimeBackground == null) {
                break missingId;
            }
            id = R.id.extendTimeButton;
            Button extendTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (extendTimeButton == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned non-null views.
            return new ParkingPassTimeBinding((LinearLayout) rootView, startTimeTitleTextView, startTimeTextView, endTimeTitleTextView, endTimeTextView, minimumParkingHoursTextView, extendTimeBackground, extendTimeButton);
        }
        // Turns the failing id into its resource name, so the message gives a readable name
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * If attachToParent is true, parent must not be null, because addView is then called on it.
     */
    public static ParkingPassTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent without attaching it. This way the return value is always the inflated
        // root, never the parent.
        View root = inflater.inflate(R.layout.parking_pass_time, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps the root bound to the layout's own root view
            // whichever way attachToParent is set.
            parent.addView(root);
        }
        return bind(root);
    }
}
