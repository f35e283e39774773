/*
 * Holds direct references to the seven views of the parking_option_button layout so callers reach
 * them without repeated lookups. Because the layout's children are merged into the given parent,
 * inflate attaches them there and then binds against that parent, which becomes the root this
 * binding reports. bind looks up each view by id in a fixed order and builds the binding only when
 * every lookup returns a view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.card.MaterialCardView;

import com.lorvivik.R;

/**
 * Binds the views of the parking_option_button layout, a <merge> inflated into its parent view.
 */
public final class ParkingOptionButtonBinding implements ViewBinding {

    /**
     * This is the parent passed to inflate, or the view passed to bind, and not a view created by
     * the layout, since a merge layout has no root of its own.
     */
    private final View rootView;

    public final MaterialCardView cardView;
    public final ConstraintLayout contentLayout;
    public final View highlightView;
    public final ImageView iconImageView;
    public final TextView titleTextView;
    public final TextView priceTextView;
    public final TextView driveUpPriceTextView;

    private ParkingOptionButtonBinding(View rootView, MaterialCardView cardView, ConstraintLayout contentLayout, View highlightView, ImageView iconImageView, TextView titleTextView, TextView priceTextView, TextView driveUpPriceTextView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.highlightView = highlightView;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.priceTextView = priceTextView;
        this.driveUpPriceTextView = driveUpPriceTextView;
    }

    /**
     * A merge layout can only be inflated into an existing parent with attachment on, so a null
     * parent is rejected with a named exception before the inflater runs. The children are added
     * to parent, and bind then searches parent for them.
     */
    public static ParkingOptionButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.parking_option_button, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ParkingOptionButtonBinding bind(View rootView) {
        // id always holds the last id tried, so when a lookup breaks out of the labeled block, the
        // code after it can name that view. For example, if titleTextView is absent, the message
        // carries the resource name of R.id.titleTextView, not that of an earlier view.
        int id;
        missingId: {
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.highlightView;
            View highlightView = ViewBindings.findChildViewById(rootView, id);
            if (highlightView == null) {
                break missingId;
            }
            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }
            id = R.id.driveUpPriceTextView;
            TextView driveUpPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (driveUpPriceTextView == null) {
                break missingId;
            }
            return new ParkingOptionButtonBinding(rootView, cardView, contentLayout, highlightView, iconImageView, titleTextView, priceTextView, driveUpPriceTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
