/*
 * Holds typed references to the date, time, title and underline views of the select_date_and_time
 * layout. inflate creates the layout and passes its root to bind. bind looks up six children by id
 * in a fixed order, and either builds the binding or throws naming the first id missing. The root
 * ConstraintLayout doubles as contentLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;
import com.eldezo.driverApp.core.ui.RippleLayout;

/**
 * Binds the views of the select_date_and_time layout.
 */
public final class SelectDateAndTimeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;
    public final RippleLayout dateContainer;
    public final TextView dateTextView;
    public final View selectedItemUnderline;
    public final RippleLayout timeContainer;
    public final TextView timeTextView;
    public final TextView titleTextView;

    private SelectDateAndTimeBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, RippleLayout dateContainer, TextView dateTextView, View selectedItemUnderline, RippleLayout timeContainer, TextView timeTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.dateContainer = dateContainer;
        this.dateTextView = dateTextView;
        this.selectedItemUnderline = selectedItemUnderline;
        this.timeContainer = timeContainer;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
    }

    public static SelectDateAndTimeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets the parent supply layout parameters. parent must not be
        // null when attachToParent is true, because addView is then called on it.
        View root = layoutInflater.inflate(R.layout.select_date_and_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SelectDateAndTimeBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break out of this block leaves it naming the view
        // that came back null. For example, a layout missing timeContainer never looks up
        // timeTextView or titleTextView.
        missingId: {
            id = R.id.dateContainer;
            RippleLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
            if (dateContainer == null) {
                break missingId;
            }
            id = R.id.dateTextView;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }
            id = R.id.selectedItemUnderline;
            View selectedItemUnderline = ViewBindings.findChildViewById(rootView, id);
            if (selectedItemUnderline == null) {
                break missingId;
            }
            id = R.id.timeContainer;
            RippleLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeContainer == null) {
                break missingId;
            }
            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            // The same root is passed as both rootView and contentLayout, so contentLayout is
            // never looked up. Both casts require the root to be a ConstraintLayout, or
            // ClassCastException is thrown.
            return new SelectDateAndTimeBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, dateContainer, dateTextView, selectedItemUnderline, timeContainer, timeTextView, titleTextView);
        }
        // The resource name (package, type and entry) makes the message identify the view rather
        // than showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
