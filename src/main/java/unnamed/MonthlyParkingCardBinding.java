/*
 * Holds typed references to the monthly_parking_card layout's LinearLayout root, its slider and
 * its two buttons. inflate passes the new root to bind, which looks up the three children in order
 * and throws naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldezo.driverApp.core.ui.SlideToActView;
import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of the monthly_parking_card layout.
 */
public final class MonthlyParkingCardBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final SlideToActView sliderView;
    public final MaterialButton viewMonthlyPassButton;
    public final MaterialButton viewScanCodeButton;

    private MonthlyParkingCardBinding(LinearLayout rootView, SlideToActView sliderView, MaterialButton viewMonthlyPassButton, MaterialButton viewScanCodeButton) {
        this.rootView = rootView;
        this.sliderView = sliderView;
        this.viewMonthlyPassButton = viewMonthlyPassButton;
        this.viewScanCodeButton = viewScanCodeButton;
    }

    /**
     * Adds the root to parent itself rather than letting inflate attach it, so bind receives the
     * new root; that happens before bind, so on failure the root is already in parent.
     */
    public static MonthlyParkingCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.monthly_parking_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static MonthlyParkingCardBinding bind(View rootView) {
        // Names the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            // Order is sliderView, then the two buttons; the first missing one is reported.
            id = R.id.sliderView;
            SlideToActView sliderView = ViewBindings.findChildViewById(rootView, id);
            if (sliderView == null) {
                break missingId;
            }
            id = R.id.viewMonthlyPassButton;
            MaterialButton viewMonthlyPassButton = ViewBindings.findChildViewById(rootView, id);
            if (viewMonthlyPassButton == null) {
                break missingId;
            }
            id = R.id.viewScanCodeButton;
            MaterialButton viewScanCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (viewScanCodeButton == null) {
                break missingId;
            }
            // Needs the root to be a LinearLayout, or this cast throws even when all three views
            // were found.
            return new MonthlyParkingCardBinding((LinearLayout) rootView, sliderView, viewMonthlyPassButton, viewScanCodeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the LinearLayout that bind was given.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
