/*
 * Resolves the child views of the friction_free_locations layout, whose root must be a
 * ConstraintLayout, and wraps them in one object. bind looks up the required children by ID in a
 * fixed order and throws on the first one that is absent. inflate builds the layout detached,
 * optionally adds it to the parent, then calls bind. Only the root and the RecyclerView are kept
 * as fields, so the other lookups act purely as presence checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.R;

public final class FrictionFreeLocationsBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final RecyclerView frictionFreeLocationsRecyclerView;

    /**
     * Receives every resolved view but stores only the root and the RecyclerView; the barrier,
     * banner, icon, texts and rootLayout (the same object as rootView) are discarded once bind has
     * checked them.
     */
    private FrictionFreeLocationsBinding(
            final ConstraintLayout rootView,
            final RecyclerView frictionFreeLocationsRecyclerView,
            final Barrier locationsListBarrier,
            final TextView newTitleBanner,
            final ImageView payAsYouGoIconImageView,
            final TextView payAsYouGoParkingDescriptionTextView,
            final TextView payAsYouGoParkingTitleTextView,
            final ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.frictionFreeLocationsRecyclerView = frictionFreeLocationsRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The labeled block lets each failed lookup jump straight to the error path with id still
     * holding the ID just tried, so the message names the first missing view and later views are
     * not searched.
     */
    public static FrictionFreeLocationsBinding bind(final View rootView) {
        int id;
        missingId: {
            id = R.id.frictionFreeLocationsRecyclerView;
            final RecyclerView frictionFreeLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (frictionFreeLocationsRecyclerView == null) {
                break missingId;
            }

            id = R.id.locationsListBarrier;
            final Barrier locationsListBarrier = ViewBindings.findChildViewById(rootView, id);
            if (locationsListBarrier == null) {
                break missingId;
            }

            id = R.id.newTitleBanner;
            final TextView newTitleBanner = ViewBindings.findChildViewById(rootView, id);
            if (newTitleBanner == null) {
                break missingId;
            }

            id = R.id.payAsYouGoIconImageView;
            final ImageView payAsYouGoIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (payAsYouGoIconImageView == null) {
                break missingId;
            }

            id = R.id.payAsYouGoParkingDescriptionTextView;
            final TextView payAsYouGoParkingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (payAsYouGoParkingDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.payAsYouGoParkingTitleTextView;
            final TextView payAsYouGoParkingTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (payAsYouGoParkingTitleTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout; the
            // same object fills both the rootView and rootLayout parameters.
            return new FrictionFreeLocationsBinding((ConstraintLayout) rootView, frictionFreeLocationsRecyclerView,
                    locationsListBarrier, newTitleBanner, payAsYouGoIconImageView, payAsYouGoParkingDescriptionTextView,
                    payAsYouGoParkingTitleTextView, (ConstraintLayout) rootView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrictionFreeLocationsBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root rather than the parent,
        // which bind needs; a true flag then calls addView, so parent must be non-null in that
        // case.
        final View root = inflater.inflate(R.layout.friction_free_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FrictionFreeLocationsBinding.bind(root);
    }
}
