/*
 * Gathers the seventeen named child views of an inflated airport section into one object whose
 * public fields callers fill: a shuttle times title, two mirrored groups for trips to and from the
 * airport (label, header, list, note container and note text), two icon and text pairs for getting
 * there and returning, and a show more button. inflate creates the section and returns bind's
 * result; bind resolves every id in field order and constructs the binding only when all are
 * present, so each field of an instance is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.checkout.R;

/**
 * Binds the location_details_airport_section layout: an airport location's shuttle times and directions.
 */
public final class LocationDetailsAirportSectionBinding implements ViewBinding {

    /**
     * Kept private and returned by getRoot, typed as the LinearLayout that bind casts the root to.
     */
    private final LinearLayout rootView;

    public final TextView shuttleTimesTitle;

    public final TextView toAirportLabel;

    public final TextView toAirportHeader;

    /**
     * The binding only finds this RecyclerView; nothing here sets its adapter or layout manager,
     * so it shows no rows until the caller does.
     */
    public final RecyclerView toAirportList;

    /**
     * Bound as FrameLayout, so the view with this id must be a FrameLayout or subclass; a view of
     * another class makes the typed assignment in bind throw ClassCastException instead of the
     * missing-id error.
     */
    public final FrameLayout toAirportNoteContainer;

    public final TextView toAirportNoteText;

    public final TextView fromAirportLabel;

    public final TextView fromAirportHeader;

    /**
     * As with toAirportList, the binding attaches no adapter.
     */
    public final RecyclerView fromAirportList;

    public final FrameLayout fromAirportNoteContainer;

    public final TextView fromAirportNoteText;

    public final TextView gettingToTitle;

    public final ImageView gettingToIcon;

    public final TextView gettingToText;

    public final ImageView returningIcon;

    public final TextView returningText;

    /**
     * Declared as Button, so subclasses such as MaterialButton also satisfy the typed assignment.
     */
    public final Button showMoreButton;

    /**
     * Private, so bind is the only way to obtain an instance and no field can hold a view that
     * failed lookup.
     */
    private LocationDetailsAirportSectionBinding(LinearLayout rootView, TextView shuttleTimesTitle, TextView toAirportLabel, TextView toAirportHeader, RecyclerView toAirportList, FrameLayout toAirportNoteContainer, TextView toAirportNoteText, TextView fromAirportLabel, TextView fromAirportHeader, RecyclerView fromAirportList, FrameLayout fromAirportNoteContainer, TextView fromAirportNoteText, TextView gettingToTitle, ImageView gettingToIcon, TextView gettingToText, ImageView returningIcon, TextView returningText, Button showMoreButton) {
        this.rootView = rootView;
        this.shuttleTimesTitle = shuttleTimesTitle;
        this.toAirportLabel = toAirportLabel;
        this.toAirportHeader = toAirportHeader;
        this.toAirportList = toAirportList;
        this.toAirportNoteContainer = toAirportNoteContainer;
        this.toAirportNoteText = toAirportNoteText;
        this.fromAirportLabel = fromAirportLabel;
        this.fromAirportHeader = fromAirportHeader;
        this.fromAirportList = fromAirportList;
        this.fromAirportNoteContainer = fromAirportNoteContainer;
        this.fromAirportNoteText = fromAirportNoteText;
        this.gettingToTitle = gettingToTitle;
        this.gettingToIcon = gettingToIcon;
        this.gettingToText = gettingToText;
        this.returningIcon = returningIcon;
        this.returningText = returningText;
        this.showMoreButton = showMoreButton;
    }

    public static LocationDetailsAirportSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the section its layout params from
        // parent; the addView below attaches it only on request, and a null parent then fails
        // there.
        View root = layoutInflater.inflate(R.layout.location_details_airport_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static LocationDetailsAirportSectionBinding bind(View rootView) {
        int id;
        // Each step stores its id before the lookup, so on break the code after the block names
        // the view that was absent; lookups stop at the first gap, so a layout without
        // fromAirportList and showMoreButton reports fromAirportList and never looks for the rest.
        missingId: {
            id = R.id.shuttleTimesTitle;
            TextView shuttleTimesTitle = ViewBindings.findChildViewById(rootView, id);
            if (shuttleTimesTitle == null) {
                break missingId;
            }
            id = R.id.toAirportLabel;
            TextView toAirportLabel = ViewBindings.findChildViewById(rootView, id);
            if (toAirportLabel == null) {
                break missingId;
            }
            id = R.id.toAirportHeader;
            TextView toAirportHeader = ViewBindings.findChildViewById(rootView, id);
            if (toAirportHeader == null) {
                break missingId;
            }
            id = R.id.toAirportList;
            RecyclerView toAirportList = ViewBindings.findChildViewById(rootView, id);
            if (toAirportList == null) {
                break missingId;
            }
            id = R.id.toAirportNoteContainer;
            FrameLayout toAirportNoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (toAirportNoteContainer == null) {
                break missingId;
            }
            id = R.id.toAirportNoteText;
            TextView toAirportNoteText = ViewBindings.findChildViewById(rootView, id);
            if (toAirportNoteText == null) {
                break missingId;
            }
            id = R.id.fromAirportLabel;
            TextView fromAirportLabel = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportLabel == null) {
                break missingId;
            }
            id = R.id.fromAirportHeader;
            TextView fromAirportHeader = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportHeader == null) {
                break missingId;
            }
            id = R.id.fromAirportList;
            RecyclerView fromAirportList = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportList == null) {
                break missingId;
            }
            id = R.id.fromAirportNoteContainer;
            FrameLayout fromAirportNoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportNoteContainer == null) {
                break missingId;
            }
            id = R.id.fromAirportNoteText;
            TextView fromAirportNoteText = ViewBindings.findChildViewById(rootView, id);
            if (fromAirportNoteText == null) {
                break missingId;
            }
            id = R.id.gettingToTitle;
            TextView gettingToTitle = ViewBindings.findChildViewById(rootView, id);
            if (gettingToTitle == null) {
                break missingId;
            }
            id = R.id.gettingToIcon;
            ImageView gettingToIcon = ViewBindings.findChildViewById(rootView, id);
            if (gettingToIcon == null) {
                break missingId;
            }
            id = R.id.gettingToText;
            TextView gettingToText = ViewBindings.findChildViewById(rootView, id);
            if (gettingToText == null) {
                break missingId;
            }
            id = R.id.returningIcon;
            ImageView returningIcon = ViewBindings.findChildViewById(rootView, id);
            if (returningIcon == null) {
                break missingId;
            }
            id = R.id.returningText;
            TextView returningText = ViewBindings.findChildViewById(rootView, id);
            if (returningText == null) {
                break missingId;
            }
            id = R.id.showMoreButton;
            Button showMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (showMoreButton == null) {
                break missingId;
            }
            // The root is cast only after all seventeen lookups succeed; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new LocationDetailsAirportSectionBinding((LinearLayout) rootView, shuttleTimesTitle, toAirportLabel, toAirportHeader, toAirportList, toAirportNoteContainer, toAirportNoteText, fromAirportLabel, fromAirportHeader, fromAirportList, fromAirportNoteContainer, fromAirportNoteText, gettingToTitle, gettingToIcon, gettingToText, returningIcon, returningText, showMoreButton);
        }
        // getResourceName gives the full name of the id, in package:type/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root passed to bind, the view to add to a hierarchy when inflate was called
     * without attaching.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
