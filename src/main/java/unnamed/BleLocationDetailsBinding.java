/*
 * Finds the name and address text views of the ble_location_details layout and keeps them with the
 * root LinearLayout; inflate creates the layout and passes its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the ble_location_details layout.
 */
public final class BleLocationDetailsBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView name;
    public final TextView address;

    private BleLocationDetailsBinding(LinearLayout rootView, TextView name, TextView address) {
        this.rootView = rootView;
        this.name = name;
        this.address = address;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleLocationDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's root, not the parent.
        View root = layoutInflater.inflate(R.layout.ble_location_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static BleLocationDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            // id tracks the current lookup, so a break reports the view that was missing; name is
            // checked before address.
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.address;
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }
            // Reached only when both views were found; the cast throws ClassCastException for a
            // root that isn't a LinearLayout.
            return new BleLocationDetailsBinding((LinearLayout) rootView, name, address);
        }
        // The message carries the id's full resource name, package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
