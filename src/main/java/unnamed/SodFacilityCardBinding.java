/*
 * Gives typed access to the four views of the location card on the start-session screen, and
 * SodStartSessionBinding.bind calls bind with the card's view. bind looks up the name, the
 * address, the scan code container and the scan code image in that order. That order decides which
 * view is named when several are missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.ScanCodeImageView;
import com.lorvivik.R;

/**
 * Binds the views of the sod_facility_card layout: the location's name and address over the code to scan at its gate.
 */
public final class SodFacilityCardBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView nameTextView;

    public final TextView addressTextView;

    /**
     * This is bound apart from scanCodeImageView, and both must be in the layout for bind to
     * succeed.
     */
    public final LinearLayout scanCodeContainer;

    public final ScanCodeImageView scanCodeImageView;

    /**
     * Reached only from bind, once all four lookups have returned non-null views.
     */
    private SodFacilityCardBinding(LinearLayout rootView, TextView nameTextView, TextView addressTextView, LinearLayout scanCodeContainer, ScanCodeImageView scanCodeImageView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.addressTextView = addressTextView;
        this.scanCodeContainer = scanCodeContainer;
        this.scanCodeImageView = scanCodeImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent, if given, only lends layout params to the inflated root. The root is added to
     * the parent afterwards when attachToParent is true, which then needs a non-null parent.
     */
    public static SodFacilityCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sod_facility_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SodFacilityCardBinding bind(View rootView) {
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
            id = R.id.scanCodeContainer;
            LinearLayout scanCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeContainer == null) {
                break missingId;
            }
            id = R.id.scanCodeImageView;
            ScanCodeImageView scanCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeImageView == null) {
                break missingId;
            }
            // Casts the root to LinearLayout, throwing ClassCastException for any other root type.
            return new SodFacilityCardBinding((LinearLayout) rootView, nameTextView, addressTextView, scanCodeContainer, scanCodeImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
