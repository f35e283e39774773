/*
 * Finds the button of the ble_flash_scan layout by id and keeps it with the layout's root
 * LinearLayout. inflate creates the layout and delegates to bind, which throws when the button is
 * absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvivik.R;

/**
 * Binds the views of the ble_flash_scan layout.
 */
public final class BleFlashScanBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button button;

    private BleFlashScanBinding(LinearLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleFlashScanBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps root as the inflated layout rather than the parent; attaching
        // happens by hand below.
        View root = layoutInflater.inflate(R.layout.ble_flash_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static BleFlashScanBinding bind(View rootView) {
        int id;
        missingId: {
            // Set before the lookup so a break reports this id.
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new BleFlashScanBinding((LinearLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
