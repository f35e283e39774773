/*
 * Wraps the included info section of the location details screen. Its root is a LinearLayout whose
 * name, address, chip list, info texts and map button are found once and kept as final fields.
 * LocationDetailsBinding.bind calls bind with the included view, so the lookups here search only
 * inside that section. inflate also lets the section be created on its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.checkout.R;

/**
 * Binds the location_details_info_section layout: the location's name, address and notes.
 */
public final class LocationDetailsInfoSectionBinding implements ViewBinding {

    /**
     * The section's own root, the view LocationDetailsBinding found under R.id.infoSection.
     */
    private final LinearLayout rootView;

    public final TextView name;

    public final TextView address;

    public final RecyclerView chipsList;

    public final TextView walkingDuration;

    public final TextView keysHeldMessage;

    public final TextView allowsTimeExtension;

    public final TextView largeVehicleFee;

    public final Button mapButton;

    /**
     * Private: only bind constructs it, after all eight lookups succeed.
     */
    private LocationDetailsInfoSectionBinding(LinearLayout rootView, TextView name, TextView address, RecyclerView chipsList, TextView walkingDuration, TextView keysHeldMessage, TextView allowsTimeExtension, TextView largeVehicleFee, Button mapButton) {
        this.rootView = rootView;
        this.name = name;
        this.address = address;
        this.chipsList = chipsList;
        this.walkingDuration = walkingDuration;
        this.keysHeldMessage = keysHeldMessage;
        this.allowsTimeExtension = allowsTimeExtension;
        this.largeVehicleFee = largeVehicleFee;
        this.mapButton = mapButton;
    }

    public static LocationDetailsInfoSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent still supplies layout params; addView then attaches it
        // when asked, which needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.location_details_info_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static LocationDetailsInfoSectionBinding bind(View rootView) {
        // Holds the id of each lookup as it runs. When this is called from LocationDetailsBinding,
        // a failure surfaces there with this section's child id, such as mapButton, not
        // infoSection.
        int id;
        missingId: {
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
            id = R.id.chipsList;
            RecyclerView chipsList = ViewBindings.findChildViewById(rootView, id);
            if (chipsList == null) {
                break missingId;
            }
            id = R.id.walkingDuration;
            TextView walkingDuration = ViewBindings.findChildViewById(rootView, id);
            if (walkingDuration == null) {
                break missingId;
            }
            id = R.id.keysHeldMessage;
            TextView keysHeldMessage = ViewBindings.findChildViewById(rootView, id);
            if (keysHeldMessage == null) {
                break missingId;
            }
            id = R.id.allowsTimeExtension;
            TextView allowsTimeExtension = ViewBindings.findChildViewById(rootView, id);
            if (allowsTimeExtension == null) {
                break missingId;
            }
            id = R.id.largeVehicleFee;
            TextView largeVehicleFee = ViewBindings.findChildViewById(rootView, id);
            if (largeVehicleFee == null) {
                break missingId;
            }
            id = R.id.mapButton;
            Button mapButton = ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }
            // The cast expects the section's root to be a LinearLayout; any other root class
            // throws ClassCastException here.
            return new LocationDetailsInfoSectionBinding((LinearLayout) rootView, name, address, chipsList, walkingDuration, keysHeldMessage, allowsTimeExtension, largeVehicleFee, mapButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the section root typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
