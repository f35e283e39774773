/*
 * Holds direct references to the views of the location details card, whose root is a LinearLayout.
 * inflate creates the layout and passes its root to bind. bind searches that root for eighteen ids
 * in declaration order and builds the object only when all of them are found. The first id not
 * found ends the search and is reported by name, so a returned binding never holds a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.home.home.map.ui.ParkingOptionButton;

import com.lorvivik.R;

/**
 * Binds the views of the location_details_card layout.
 */
public final class LocationDetailsCardBinding implements ViewBinding {

    /**
     * Kept private and returned by getRoot; unlike LocationDetailsBinding, the root is not also
     * exposed under a second field name.
     */
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once from bind, which passes only non-null lookups, so
     * callers may use them without null checks.
     */
    public final TextView titleTextView;
    public final TextView walkingDurationTextView;
    public final RecyclerView recyclerView;
    public final TextView andMoreAmenitiesTextView;
    public final TextView amountTextView;
    public final TextView driveUpAmountTextView;
    public final TextView amountSavedTextView;
    public final TextView parkThenPayTitleTextView;
    public final TextView parkThenPayPriceTextView;
    public final ParkingOptionButton bookAheadParkingOptionButton;
    public final ParkingOptionButton parkThenPayParkingOptionButton;
    public final TextView reservationNotAvailableTextView;
    /**
     * Declared as a plain View, so any widget carrying this id satisfies the lookup.
     */
    public final View divider;
    public final Button bookHereButton;
    public final Button startParkingButton;
    public final Button directionsButton;
    public final Button nonReservableDirectionsButton;
    public final Button whatsThisButton;

    /**
     * Private: bind is the only caller, so a half-filled binding cannot be built.
     */
    private LocationDetailsCardBinding(LinearLayout rootView, TextView titleTextView, TextView walkingDurationTextView, RecyclerView recyclerView, TextView andMoreAmenitiesTextView, TextView amountTextView, TextView driveUpAmountTextView, TextView amountSavedTextView, TextView parkThenPayTitleTextView, TextView parkThenPayPriceTextView, ParkingOptionButton bookAheadParkingOptionButton, ParkingOptionButton parkThenPayParkingOptionButton, TextView reservationNotAvailableTextView, View divider, Button bookHereButton, Button startParkingButton, Button directionsButton, Button nonReservableDirectionsButton, Button whatsThisButton) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.walkingDurationTextView = walkingDurationTextView;
        this.recyclerView = recyclerView;
        this.andMoreAmenitiesTextView = andMoreAmenitiesTextView;
        this.amountTextView = amountTextView;
        this.driveUpAmountTextView = driveUpAmountTextView;
        this.amountSavedTextView = amountSavedTextView;
        this.parkThenPayTitleTextView = parkThenPayTitleTextView;
        this.parkThenPayPriceTextView = parkThenPayPriceTextView;
        this.bookAheadParkingOptionButton = bookAheadParkingOptionButton;
        this.parkThenPayParkingOptionButton = parkThenPayParkingOptionButton;
        this.reservationNotAvailableTextView = reservationNotAvailableTextView;
        this.divider = divider;
        this.bookHereButton = bookHereButton;
        this.startParkingButton = startParkingButton;
        this.directionsButton = directionsButton;
        this.nonReservableDirectionsButton = nonReservableDirectionsButton;
        this.whatsThisButton = whatsThisButton;
    }

    public static LocationDetailsCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false, plus the addView below, gives the same tree as inflating attached,
        // while parent still supplies layout params. A null parent works only with attachToParent
        // false.
        View root = layoutInflater.inflate(R.layout.location_details_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view throws from bind even after the root has been added to parent.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static LocationDetailsCardBinding bind(View rootView) {
        // Updated before every lookup so that, on leaving the block early, it holds the id that
        // failed.
        int id;
        // A labeled block stands in for nested ifs: each failed lookup breaks out to the shared
        // throw below. Example: if recyclerView and divider were both absent, the search stops at
        // recyclerView and only that name is reported.
        missingId: {
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.walkingDurationTextView;
            TextView walkingDurationTextView = ViewBindings.findChildViewById(rootView, id);
            if (walkingDurationTextView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.andMoreAmenitiesTextView;
            TextView andMoreAmenitiesTextView = ViewBindings.findChildViewById(rootView, id);
            if (andMoreAmenitiesTextView == null) {
                break missingId;
            }
            id = R.id.amountTextView;
            TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountTextView == null) {
                break missingId;
            }
            id = R.id.driveUpAmountTextView;
            TextView driveUpAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (driveUpAmountTextView == null) {
                break missingId;
            }
            id = R.id.amountSavedTextView;
            TextView amountSavedTextView = ViewBindings.findChildViewById(rootView, id);
            if (amountSavedTextView == null) {
                break missingId;
            }
            id = R.id.parkThenPayTitleTextView;
            TextView parkThenPayTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkThenPayTitleTextView == null) {
                break missingId;
            }
            id = R.id.parkThenPayPriceTextView;
            TextView parkThenPayPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkThenPayPriceTextView == null) {
                break missingId;
            }
            id = R.id.bookAheadParkingOptionButton;
            // The generic lookup result is assigned to ParkingOptionButton, so a view of another
            // class under this id fails with ClassCastException rather than the missing-view
            // message.
            ParkingOptionButton bookAheadParkingOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (bookAheadParkingOptionButton == null) {
                break missingId;
            }
            id = R.id.parkThenPayParkingOptionButton;
            ParkingOptionButton parkThenPayParkingOptionButton = ViewBindings.findChildViewById(rootView, id);
            if (parkThenPayParkingOptionButton == null) {
                break missingId;
            }
            id = R.id.reservationNotAvailableTextView;
            TextView reservationNotAvailableTextView = ViewBindings.findChildViewById(rootView, id);
            if (reservationNotAvailableTextView == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.bookHereButton;
            Button bookHereButton = ViewBindings.findChildViewById(rootView, id);
            if (bookHereButton == null) {
                break missingId;
            }
            id = R.id.startParkingButton;
            Button startParkingButton = ViewBindings.findChildViewById(rootView, id);
            if (startParkingButton == null) {
                break missingId;
            }
            id = R.id.directionsButton;
            Button directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }
            id = R.id.nonReservableDirectionsButton;
            Button nonReservableDirectionsButton = ViewBindings.findChildViewById(rootView, id);
            if (nonReservableDirectionsButton == null) {
                break missingId;
            }
            id = R.id.whatsThisButton;
            Button whatsThisButton = ViewBindings.findChildViewById(rootView, id);
            if (whatsThisButton == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; a different root class fails here with
            // ClassCastException.
            return new LocationDetailsCardBinding((LinearLayout) rootView, titleTextView, walkingDurationTextView, recyclerView, andMoreAmenitiesTextView, amountTextView, driveUpAmountTextView, amountSavedTextView, parkThenPayTitleTextView, parkThenPayPriceTextView, bookAheadParkingOptionButton, parkThenPayParkingOptionButton, reservationNotAvailableTextView, divider, bookHereButton, startParkingButton, directionsButton, nonReservableDirectionsButton, whatsThisButton);
        }
        // getResourceName gives the full package:type/name form of the failing id, which the
        // message appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Covariant override: returns LinearLayout so callers skip a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
