/*
 * Finds the name text view and the info image button of the parking_pass_name_on_pass layout and
 * keeps them with the LinearLayout root in final fields. inflate inflates detached, adds the root
 * to the parent only on request and hands it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_name_on_pass layout.
 */
public final class ParkingPassNameOnPassBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView nameOnPassTextView;

    public final ImageButton nameOnPassInfoButton;

    private ParkingPassNameOnPassBinding(LinearLayout rootView, TextView nameOnPassTextView, ImageButton nameOnPassInfoButton) {
        this.rootView = rootView;
        this.nameOnPassTextView = nameOnPassTextView;
        this.nameOnPassInfoButton = nameOnPassInfoButton;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The text view is looked up first, then the button. A missing one ends the labelled block
     * with id on it, and the resource name of that id goes into the thrown NullPointerException.
     */
    public static ParkingPassNameOnPassBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.nameOnPassTextView;
            TextView nameOnPassTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameOnPassTextView == null) {
                break missingId;
            }
            id = R.id.nameOnPassInfoButton;
            ImageButton nameOnPassInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (nameOnPassInfoButton == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout.
            return new ParkingPassNameOnPassBinding((LinearLayout) rootView, nameOnPassTextView, nameOnPassInfoButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassNameOnPassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the parent unchanged until the explicit addView.
        View root = inflater.inflate(R.layout.parking_pass_name_on_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
