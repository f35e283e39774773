/*
 * Wraps the facility card's LinearLayout root and its three text views, found through
 * OslStartSessionBinding.required, which throws naming any missing id. The start session binding
 * calls bind on the card view it finds by id.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.frictionfree.R;

/** Binds views from the osl_facility_card layout (the seller, facility name and address of a session's location). */
public final class OslFacilityCardBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView sellerNameTextView;
    public final TextView facilityNameTextView;
    public final TextView addressTextView;

    private OslFacilityCardBinding(LinearLayout rootView, TextView sellerNameTextView, TextView facilityNameTextView,
            TextView addressTextView) {
        this.rootView = rootView;
        this.sellerNameTextView = sellerNameTextView;
        this.facilityNameTextView = facilityNameTextView;
        this.addressTextView = addressTextView;
    }

    public static OslFacilityCardBinding bind(View view) {
        // The cast requires the card's LinearLayout root. Lookups run in argument order, so the
        // first absent view is the one reported.
        return new OslFacilityCardBinding((LinearLayout) view, OslStartSessionBinding.required(view, R.id.sellerNameTextView),
                OslStartSessionBinding.required(view, R.id.facilityNameTextView),
                OslStartSessionBinding.required(view, R.id.addressTextView));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
