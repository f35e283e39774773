/*
 * Holds typed references to the views of the search_time layout, among them two date-and-time
 * pickers, a duration text and the find-parking button. inflate creates the layout and passes its
 * root to bind. bind looks up each child by id in a fixed order, and either returns the binding or
 * throws naming the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldezo.driverApp.core.ui.SearchBar;
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView;
import com.lorvivik.R;

/**
 * Binds the views of the search_time layout. The root layout also serves as container, so both
 * fields hold the same view.
 */
public final class SearchTimeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout container;
    public final TextView durationTimeTextView;
    public final SelectDateAndTimeView endDateAndTimeView;
    public final Button findParkingButton;
    public final SearchBar searchBar;
    public final SelectDateAndTimeView startDateAndTimeView;

    private SearchTimeBinding(ConstraintLayout rootView, ConstraintLayout container, TextView durationTimeTextView,
            SelectDateAndTimeView endDateAndTimeView, Button findParkingButton, SearchBar searchBar,
            SelectDateAndTimeView startDateAndTimeView) {
        this.rootView = rootView;
        this.container = container;
        this.durationTimeTextView = durationTimeTextView;
        this.endDateAndTimeView = endDateAndTimeView;
        this.findParkingButton = findParkingButton;
        this.searchBar = searchBar;
        this.startDateAndTimeView = startDateAndTimeView;
    }

    public static SearchTimeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply the root's layout parameters
        // without adding it yet. parent must not be null when attachToParent is true, because
        // addView is then called on it.
        View root = layoutInflater.inflate(R.layout.search_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SearchTimeBinding bind(View rootView) {
        int id;
        // A break anywhere in this block skips the return and reaches the throw below, with id
        // still holding the view that was not found.
        missingId: {
            // container is not looked up, so it can never be the view reported missing. A root
            // that is not a ConstraintLayout fails here with ClassCastException before any id is
            // tried.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = R.id.durationTimeTextView;
            TextView durationTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (durationTimeTextView == null) {
                break missingId;
            }
            // For example, a layout without endDateAndTimeView leaves the block here with that id
            // set. findParkingButton, searchBar and startDateAndTimeView are then never looked up.
            id = R.id.endDateAndTimeView;
            SelectDateAndTimeView endDateAndTimeView = ViewBindings.findChildViewById(rootView, id);
            if (endDateAndTimeView == null) {
                break missingId;
            }
            id = R.id.findParkingButton;
            Button findParkingButton = ViewBindings.findChildViewById(rootView, id);
            if (findParkingButton == null) {
                break missingId;
            }
            id = R.id.searchBar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.startDateAndTimeView;
            SelectDateAndTimeView startDateAndTimeView = ViewBindings.findChildViewById(rootView, id);
            if (startDateAndTimeView == null) {
                break missingId;
            }
            return new SearchTimeBinding((ConstraintLayout) rootView, container, durationTimeTextView, endDateAndTimeView,
                    findParkingButton, searchBar, startDateAndTimeView);
        }
        // The resource name gives the package, type and entry of the missing view, which is easier
        // to read than the numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
