/*
 * Looks up the fifteen child views of the parking_pass_details layout and holds them in final
 * public fields, so a screen reaches each view without searching for it. inflate builds the layout
 * and hands its root to bind. bind walks the ids one by one and either returns a filled holder or
 * throws, naming the first id it could not find. The root must be a LinearLayout, and the holder
 * keeps it privately for getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.eldezo.driverApp.core.ui.ScanCodeImageView;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_details layout.
 */
public final class ParkingPassDetailsBinding implements ViewBinding {

    /**
     * The root passed to bind, cast to LinearLayout; it is kept private and handed out only
     * through getRoot.
     */
    private final LinearLayout rootView;

    /**
     * The child view fields are final and public and are set once by the constructor from the
     * lookups in bind, so none of them is null in a holder that bind returned.
     */
    public final TextView passNumberTextView;

    public final LinearLayout scanCodeContainer;

    public final ScanCodeImageView scanCodeImageView;

    public final Button scanCodeButton;

    public final TextView validationTextView;

    public final TextView requiresPrintoutTextView;

    public final Button printoutButton;

    public final MaterialProgressButton openGateButton;

    public final TextView vehicleTextView;

    public final MaterialProgressButton changeVehicleButton;

    public final TextView noteForAttendantTextView;

    public final TextView parkingTypeTitleTextView;

    public final TextView parkingTypeTextView;

    public final TextView passValueTextView;

    public final TextView pricingCodeTextView;

    /**
     * Private, so a holder is only built by bind after every lookup has succeeded; the argument
     * order matches the field order.
     */
    private ParkingPassDetailsBinding(LinearLayout rootView, TextView passNumberTextView, LinearLayout scanCodeContainer, ScanCodeImageView scanCodeImageView, Button scanCodeButton, TextView validationTextView, TextView requiresPrintoutTextView, Button printoutButton, MaterialProgressButton openGateButton, TextView vehicleTextView, MaterialProgressButton changeVehicleButton, TextView noteForAttendantTextView, TextView parkingTypeTitleTextView, TextView parkingTypeTextView, TextView passValueTextView, TextView pricingCodeTextView) {
        this.rootView = rootView;
        this.passNumberTextView = passNumberTextView;
        this.scanCodeContainer = scanCodeContainer;
        this.scanCodeImageView = scanCodeImageView;
        this.scanCodeButton = scanCodeButton;
        this.validationTextView = validationTextView;
        this.requiresPrintoutTextView = requiresPrintoutTextView;
        this.printoutButton = printoutButton;
        this.openGateButton = openGateButton;
        this.vehicleTextView = vehicleTextView;
        this.changeVehicleButton = changeVehicleButton;
        this.noteForAttendantTextView = noteForAttendantTextView;
        this.parkingTypeTitleTextView = parkingTypeTitleTextView;
        this.parkingTypeTextView = parkingTypeTextView;
        this.passValueTextView = passValueTextView;
        this.pricingCodeTextView = pricingCodeTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Searches the children of rootView for each required id in a fixed order, from
     * passNumberTextView to pricingCodeTextView, and stops at the first one that is not found.
     */
    public static ParkingPassDetailsBinding bind(View rootView) {
        int id;
        // The labelled block turns each failed lookup into a jump past the return. id always holds
        // the id of the lookup that failed, because it is assigned before each search.
        missingId: {
            id = R.id.passNumberTextView;
            TextView passNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (passNumberTextView == null) {
                break missingId;
            }
            id = R.id.scanCodeContainer;
            LinearLayout scanCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeContainer == null) {
                break missingId;
            }
            id = R.id.scanCodeImageView;
            // ScanCodeImageView and, further on, MaterialProgressButton are custom view classes
            // from another package; the lookup is the same and only the declared type differs.
            ScanCodeImageView scanCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeImageView == null) {
                break missingId;
            }
            id = R.id.scanCodeButton;
            Button scanCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeButton == null) {
                break missingId;
            }
            id = R.id.validationTextView;
            TextView validationTextView = ViewBindings.findChildViewById(rootView, id);
            if (validationTextView == null) {
                break missingId;
            }
            id = R.id.requiresPrintoutTextView;
            TextView requiresPrintoutTextView = ViewBindings.findChildViewById(rootView, id);
            if (requiresPrintoutTextView == null) {
                break missingId;
            }
            id = R.id.printoutButton;
            Button printoutButton = ViewBindings.findChildViewById(rootView, id);
            if (printoutButton == null) {
                break missingId;
            }
            id = R.id.openGateButton;
            MaterialProgressButton openGateButton = ViewBindings.findChildViewById(rootView, id);
            if (openGateButton == null) {
                break missingId;
            }
            id = R.id.vehicleTextView;
            TextView vehicleTextView = ViewBindings.findChildViewById(rootView, id);
            if (vehicleTextView == null) {
                break missingId;
            }
            id = R.id.changeVehicleButton;
            MaterialProgressButton changeVehicleButton = ViewBindings.findChildViewById(rootView, id);
            if (changeVehicleButton == null) {
                break missingId;
            }
            id = R.id.noteForAttendantTextView;
            TextView noteForAttendantTextView = ViewBindings.findChildViewById(rootView, id);
            if (noteForAttendantTextView == null) {
                break missingId;
            }
            id = R.id.parkingTypeTitleTextView;
            TextView parkingTypeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingTypeTitleTextView == null) {
                break missingId;
            }
            id = R.id.parkingTypeTextView;
            TextView parkingTypeTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingTypeTextView == null) {
                break missingId;
            }
            id = R.id.passValueTextView;
            TextView passValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (passValueTextView == null) {
                break missingId;
            }
            id = R.id.pricingCodeTextView;
            TextView pricingCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (pricingCodeTextView == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups returned a view; the cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new ParkingPassDetailsBinding((LinearLayout) rootView, passNumberTextView, scanCodeContainer, scanCodeImageView, scanCodeButton, validationTextView, requiresPrintoutTextView, printoutButton, openGateButton, vehicleTextView, changeVehicleButton, noteForAttendantTextView, parkingTypeTitleTextView, parkingTypeTextView, passValueTextView, pricingCodeTextView);
        }
        // getResourceName gives the id in package:type/entry form, so the message points at the
        // exact missing view, for example the scan code button if only that one is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException carrying that name, not as a null return,
        // so callers never receive a half-filled holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only lends its layout params; adding happens below,
        // after inflation, and only when attachToParent is set.
        View root = inflater.inflate(R.layout.parking_pass_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root, so a layout missing any of the fifteen ids fails
        // here, at inflation time.
        return bind(root);
    }
}
