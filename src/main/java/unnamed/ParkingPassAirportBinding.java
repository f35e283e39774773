/*
 * Holds references to the parking_pass_airport layout's views. For each direction, to and from,
 * there are a header, a subheader, a list, a note label and a note text, all inside an inner
 * layout. inflate builds the layout with the parent's layout parameters but attaches it only on
 * request, then bind resolves each view by id in declaration order. The binding is created only
 * when all eleven lookups succeed; the first one that fails stops the search and throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_airport layout.
 */
public final class ParkingPassAirportBinding implements ViewBinding {

    /**
     * This is the layout's own root. bind casts the view it is given to LinearLayout, so the view
     * passed in must be one, or the cast throws ClassCastException.
     */
    private final LinearLayout rootView;

    public final LinearLayout airportLayout;

    public final TextView toAirportHeader;

    public final TextView toAirportSubheader;

    public final RecyclerView toAirportRecyclerView;

    public final TextView toAirportNoteLabel;

    public final TextView toAirportNoteTextView;

    public final TextView fromAirportHeader;

    public final TextView fromAirportSubheader;

    public final RecyclerView fromAirportRecyclerView;

    public final TextView fromAirportNoteLabel;

    public final TextView fromAirportNoteTextView;

    private ParkingPassAirportBinding(LinearLayout rootView, LinearLayout airportLayout, TextView toAirportHeader, TextView toAirportSubheader, RecyclerView toAirportRecyclerView, TextView toAirportNoteLabel, TextView toAirportNoteTextView, TextView fromAirportHeader, TextView fromAirportSubheader, RecyclerView fromAirportRecyclerView, TextView fromAirportNoteLabel, TextView fromAirportNoteTextView) {
        this.rootView = rootView;
        this.airportLayout = airportLayout;
        this.toAirportHeader = toAirportHeader;
        this.toAirportSubheader = toAirportSubheader;
        this.toAirportRecyclerView = toAirportRecyclerView;
        this.toAirportNoteLabel = toAirportNoteLabel;
        this.toAirportNoteTextView = toAirportNoteTextView;
        this.fromAirportHeader = fromAirportHeader;
        this.fromAirportSubheader = fromAirportSubheader;
        this.fromAirportRecyclerView = fromAirportRecyclerView;
        this.fromAirportNoteLabel = fromAirportNoteLabel;
        this.fromAirportNoteTextView = fromAirportNoteTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each view is searched for beneath rootView. When more than one view is absent, the lookup
     * order decides which id the exception names, since the first failure wins.
     */
    public static ParkingPassAirportBinding bind(View rootView) {
        int id;
        // On each break, id still holds the id just tried, which is then turned into its resource
        // name for the message. For example, with toAirportNoteLabel absent, the message names
        // that id and the views after it are never searched.
        missingId: {
            id = R.id.airportLayout;
            LinearLayout airportLayout = ViewBindings.findChildViewById(rootView, id);
            if (airportLayout == null) {
                break missingId;
            }
            id = R.id.toAirportHeader;
            TextView toAirportHeader = ViewBindings.findChildViewById(rootView, id);
            if (toAirportHeader == null) {
                break missingId;
            }
            id = R.id.toAirportSubheader;
            TextView toAirportSubheader = ViewBindings.findChildViewById(rootView, id);
            if (toAirportSubheader == null) {
                break missingId;
            }
            id = R.id.toAirportRecyclerView;
            RecyclerView toAirportRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (toAirportRecyclerView == null) {
                break missingId;
            }
            id = R.id.toAirportNoteLabel;
            TextView toAirportNoteLabel = ViewBindings.findChildViewById(rootView, id);
            if (toAirportNoteLabel == null) {
                break missingId;
            }
            id = R.id.toAirportNoteTextView;
            TextView toAirportNoteTextView = ViewBindings.findChildViewById(rootView, id);
            if (toAirportNoteTextView == null) {
                break missingId;
            }
            id = R.id.fromAirportHeader;
            TextView fromAirportHeader = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportHeader == null) {
                break missingId;
            }
            id = R.id.fromAirportSubheader;
            TextView fromAirportSubheader = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportSubheader == null) {
                break missingId;
            }
            id = R.id.fromAirportRecyclerView;
            RecyclerView fromAirportRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportRecyclerView == null) {
                break missingId;
            }
            id = R.id.fromAirportNoteLabel;
            TextView fromAirportNoteLabel = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportNoteLabel == null) {
                break missingId;
            }
            id = R.id.fromAirportNoteTextView;
            TextView fromAirportNoteTextView = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportNoteTextView == null) {
                break missingId;
            }
            // Reached only when every lookup returned a view; this cast is where a root that is
            // not a LinearLayout fails.
            return new ParkingPassAirportBinding((LinearLayout) rootView, airportLayout, toAirportHeader, toAirportSubheader, toAirportRecyclerView, toAirportNoteLabel, toAirportNoteTextView, fromAirportHeader, fromAirportSubheader, fromAirportRecyclerView, fromAirportNoteLabel, fromAirportNoteTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassAirportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachment off lets the inflater give the root the parent's layout
        // parameters while leaving the add to the code below. parent may be null only when
        // attachToParent is false, because addView is called on it otherwise.
        View root = inflater.inflate(R.layout.parking_pass_airport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the inflated root itself, not the parent, so getRoot returns the new layout
        // whether or not it was attached.
        return bind(root);
    }
}
