/*
 * Holds typed references to the map_fragment layout's root and its thirteen children. inflate
 * builds the hierarchy and passes its root to bind, which looks each child up by id in a fixed
 * order and either returns a binding or throws naming the first id it could not find. The fields
 * are final and set only in the private constructor, which bind calls only after every lookup has
 * succeeded, so a binding always carries every view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorvivik.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eldezo.driverApp.home.home.map.ui.BadgedFloatingActionButton;
import com.eldezo.driverApp.home.home.map.ui.EventBar;
import com.eldezo.driverApp.home.home.map.ui.LocationDetailsCardView;
import com.eldezo.driverApp.home.home.map.ui.MapSearchBar;

/**
 * Binds the views of the map_fragment layout: the map, the search and event bars, the map's
 * buttons, the selected location's card and the street-parking legend.
 */
public final class MapFragmentBinding implements ViewBinding {

    /**
     * Private and typed as FrameLayout; bind casts the view it is given to this type, and getRoot
     * returns it.
     */
    private final FrameLayout rootView;
    public final EventBar eventBar;
    public final BadgedFloatingActionButton filterButton;
    public final CoordinatorLayout innerCoordinatorLayout;
    public final LocationDetailsCardView locationDetailsCardView;
    public final FloatingActionButton locationFab;
    public final ConstraintLayout mapButtonsLayout;
    public final ConstraintLayout mapConstraintLayout;
    public final MapHostView mapView;
    public final TextView noLocationPermissionBanner;
    public final MaterialCardView onstreetLegendCardView;
    public final MapSearchBar searchBar;
    public final View snackbarAnchor;
    public final BadgedFloatingActionButton streetParkingButton;

    /**
     * Only stores its arguments; bind passes them in the same order as the fields are declared.
     */
    private MapFragmentBinding(FrameLayout rootView, EventBar eventBar, BadgedFloatingActionButton filterButton, CoordinatorLayout innerCoordinatorLayout, LocationDetailsCardView locationDetailsCardView, FloatingActionButton locationFab, ConstraintLayout mapButtonsLayout, ConstraintLayout mapConstraintLayout, MapHostView mapView, TextView noLocationPermissionBanner, MaterialCardView onstreetLegendCardView, MapSearchBar searchBar, View snackbarAnchor, BadgedFloatingActionButton streetParkingButton) {
        this.rootView = rootView;
        this.eventBar = eventBar;
        this.filterButton = filterButton;
        this.innerCoordinatorLayout = innerCoordinatorLayout;
        this.locationDetailsCardView = locationDetailsCardView;
        this.locationFab = locationFab;
        this.mapButtonsLayout = mapButtonsLayout;
        this.mapConstraintLayout = mapConstraintLayout;
        this.mapView = mapView;
        this.noLocationPermissionBanner = noLocationPermissionBanner;
        this.onstreetLegendCardView = onstreetLegendCardView;
        this.searchBar = searchBar;
        this.snackbarAnchor = snackbarAnchor;
        this.streetParkingButton = streetParkingButton;
    }

    /**
     * Inflates with attachToParent false and adds the root itself, because LayoutInflater.inflate
     * with attach true returns the parent rather than the new root, and bind needs the root.
     * parent still lends the root its layout parameters. With attachToParent true, parent must not
     * be null.
     */
    public static MapFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.map_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to parent before bind runs, so if bind throws for a missing view, the
        // root is already in parent.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static MapFragmentBinding bind(View rootView) {
        // Holds the id of the lookup in progress; when one returns null, the break leaves the
        // block with id still naming that view, which the throw below then reports.
        int id;
        // Labelled block: every break skips the return and lands on the code after the block, so
        // the only way out other than the return is the exception.
        missingId: {
            // Views are checked in this order and the first missing one is the one reported, even
            // if later ones are missing too; e.g. if eventBar and searchBar were both absent, the
            // message names eventBar.
            id = R.id.eventBar;
            EventBar eventBar = ViewBindings.findChildViewById(rootView, id);
            if (eventBar == null) {
                break missingId;
            }
            id = R.id.filterButton;
            BadgedFloatingActionButton filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }
            id = R.id.innerCoordinatorLayout;
            CoordinatorLayout innerCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerCoordinatorLayout == null) {
                break missingId;
            }
            id = R.id.locationDetailsCardView;
            LocationDetailsCardView locationDetailsCardView = ViewBindings.findChildViewById(rootView, id);
            if (locationDetailsCardView == null) {
                break missingId;
            }
            id = R.id.locationFab;
            FloatingActionButton locationFab = ViewBindings.findChildViewById(rootView, id);
            if (locationFab == null) {
                break missingId;
            }
            id = R.id.mapButtonsLayout;
            ConstraintLayout mapButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapButtonsLayout == null) {
                break missingId;
            }
            id = R.id.mapConstraintLayout;
            ConstraintLayout mapConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapConstraintLayout == null) {
                break missingId;
            }
            id = R.id.mapView;
            MapHostView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }
            id = R.id.noLocationPermissionBanner;
            TextView noLocationPermissionBanner = ViewBindings.findChildViewById(rootView, id);
            if (noLocationPermissionBanner == null) {
                break missingId;
            }
            id = R.id.onstreetLegendCardView;
            MaterialCardView onstreetLegendCardView = ViewBindings.findChildViewById(rootView, id);
            if (onstreetLegendCardView == null) {
                break missingId;
            }
            id = R.id.searchBar;
            MapSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.snackbarAnchor;
            View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) {
                break missingId;
            }
            id = R.id.streetParkingButton;
            BadgedFloatingActionButton streetParkingButton = ViewBindings.findChildViewById(rootView, id);
            if (streetParkingButton == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException even when
            // every child was found.
            return new MapFragmentBinding((FrameLayout) rootView, eventBar, filterButton, innerCoordinatorLayout, locationDetailsCardView, locationFab, mapButtonsLayout, mapConstraintLayout, mapView, noLocationPermissionBanner, onstreetLegendCardView, searchBar, snackbarAnchor, streetParkingButton);
        }
        // getResourceName gives the full package, type and entry name of the missing view's id for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root under its FrameLayout type, the same object bind was given.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
