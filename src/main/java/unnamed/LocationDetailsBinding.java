/*
 * Looks up every view of the location details screen once, by id, and keeps each one as a final
 * field so callers never search the tree again. inflate builds the layout and hands its root to
 * bind. bind finds each view under that root in a fixed order and binds the three included
 * sections through their own binding classes. Only when all of them are found does it build the
 * object. The root itself serves as both rootView and coordinator.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.lorvivik.checkout.R;

/**
 * Binds the location_details layout: a location's photos, details, rates and the button that books it.
 */
public final class LocationDetailsBinding implements ViewBinding {

    /**
     * Returned by getRoot; the same CoordinatorLayout object is also exposed publicly as
     * coordinator.
     */
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout coordinator;

    public final FacilityCollapsingAppBarLayout facilityHeader;

    public final ConstraintLayout sceneRoot;

    /**
     * Each of the three section fields wraps an included layout in its own binding, so its
     * children are reached through it, as infoSection.name, not directly from this class.
     */
    public final LocationDetailsInfoSectionBinding infoSection;

    public final RatingBar ratingBar;

    public final TextView ratingText;

    public final RateTransparencySectionBinding rateTransparencySection;

    public final View airportDivider;

    public final LocationDetailsAirportSectionBinding airportSection;

    public final View airportGradient;

    public final RecyclerView amenitiesList;

    public final TextView aboutText;

    public final ImageView hoursIcon;

    public final TextView hoursTitle;

    public final TextView hoursText;

    public final ImageView knowBeforeIcon;

    public final TextView knowBeforeTitle;

    public final TextView knowBeforeText;

    public final TextView operatedBy;

    public final Button continueToBookButton;

    /**
     * Private, so instances come only from bind, which passes no argument until every lookup has
     * returned non-null.
     */
    private LocationDetailsBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator, FacilityCollapsingAppBarLayout facilityHeader, ConstraintLayout sceneRoot, LocationDetailsInfoSectionBinding infoSection, RatingBar ratingBar, TextView ratingText, RateTransparencySectionBinding rateTransparencySection, View airportDivider, LocationDetailsAirportSectionBinding airportSection, View airportGradient, RecyclerView amenitiesList, TextView aboutText, ImageView hoursIcon, TextView hoursTitle, TextView hoursText, ImageView knowBeforeIcon, TextView knowBeforeTitle, TextView knowBeforeText, TextView operatedBy, Button continueToBookButton) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.facilityHeader = facilityHeader;
        this.sceneRoot = sceneRoot;
        this.infoSection = infoSection;
        this.ratingBar = ratingBar;
        this.ratingText = ratingText;
        this.rateTransparencySection = rateTransparencySection;
        this.airportDivider = airportDivider;
        this.airportSection = airportSection;
        this.airportGradient = airportGradient;
        this.amenitiesList = amenitiesList;
        this.aboutText = aboutText;
        this.hoursIcon = hoursIcon;
        this.hoursTitle = hoursTitle;
        this.hoursText = hoursText;
        this.knowBeforeIcon = knowBeforeIcon;
        this.knowBeforeTitle = knowBeforeTitle;
        this.knowBeforeText = knowBeforeText;
        this.operatedBy = operatedBy;
        this.continueToBookButton = continueToBookButton;
    }

    public static LocationDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params for the
        // root; the root is added by hand below when asked. parent may be null only when
        // attachToParent is false, since addView is called on it.
        View root = layoutInflater.inflate(R.layout.location_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a layout lacking a required view throws only
        // after its root has already been added to parent.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static LocationDetailsBinding bind(View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup yields null the code
        // after the block names exactly that view.
        int id;
        // Each break leaves this labeled block and falls through to the throw below; only the
        // return at its end skips it. Lookups run top to bottom, so if both ratingBar and
        // hoursText were absent the message would name ratingBar.
        missingId: {
            id = R.id.facilityHeader;
            FacilityCollapsingAppBarLayout facilityHeader = ViewBindings.findChildViewById(rootView, id);
            if (facilityHeader == null) {
                break missingId;
            }
            id = R.id.sceneRoot;
            ConstraintLayout sceneRoot = ViewBindings.findChildViewById(rootView, id);
            if (sceneRoot == null) {
                break missingId;
            }
            id = R.id.infoSection;
            View infoSectionView = ViewBindings.findChildViewById(rootView, id);
            if (infoSectionView == null) {
                break missingId;
            }
            // The included section is bound at once; if its own children are incomplete, its bind
            // throws with that child's id before any later view here is checked.
            LocationDetailsInfoSectionBinding infoSection = LocationDetailsInfoSectionBinding.bind(infoSectionView);
            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }
            id = R.id.ratingText;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }
            id = R.id.rateTransparencySection;
            View rateTransparencySectionView = ViewBindings.findChildViewById(rootView, id);
            if (rateTransparencySectionView == null) {
                break missingId;
            }
            RateTransparencySectionBinding rateTransparencySection = RateTransparencySectionBinding.bind(rateTransparencySectionView);
            id = R.id.airportDivider;
            View airportDivider = ViewBindings.findChildViewById(rootView, id);
            if (airportDivider == null) {
                break missingId;
            }
            id = R.id.airportSection;
            View airportSectionView = ViewBindings.findChildViewById(rootView, id);
            if (airportSectionView == null) {
                break missingId;
            }
            LocationDetailsAirportSectionBinding airportSection = LocationDetailsAirportSectionBinding.bind(airportSectionView);
            id = R.id.airportGradient;
            View airportGradient = ViewBindings.findChildViewById(rootView, id);
            if (airportGradient == null) {
                break missingId;
            }
            id = R.id.amenitiesList;
            RecyclerView amenitiesList = ViewBindings.findChildViewById(rootView, id);
            if (amenitiesList == null) {
                break missingId;
            }
            id = R.id.aboutText;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }
            id = R.id.hoursIcon;
            ImageView hoursIcon = ViewBindings.findChildViewById(rootView, id);
            if (hoursIcon == null) {
                break missingId;
            }
            id = R.id.hoursTitle;
            TextView hoursTitle = ViewBindings.findChildViewById(rootView, id);
            if (hoursTitle == null) {
                break missingId;
            }
            id = R.id.hoursText;
            TextView hoursText = ViewBindings.findChildViewById(rootView, id);
            if (hoursText == null) {
                break missingId;
            }
            id = R.id.knowBeforeIcon;
            ImageView knowBeforeIcon = ViewBindings.findChildViewById(rootView, id);
            if (knowBeforeIcon == null) {
                break missingId;
            }
            id = R.id.knowBeforeTitle;
            TextView knowBeforeTitle = ViewBindings.findChildViewById(rootView, id);
            if (knowBeforeTitle == null) {
                break missingId;
            }
            id = R.id.knowBeforeText;
            TextView knowBeforeText = ViewBindings.findChildViewById(rootView, id);
            if (knowBeforeText == null) {
                break missingId;
            }
            id = R.id.operatedBy;
            TextView operatedBy = ViewBindings.findChildViewById(rootView, id);
            if (operatedBy == null) {
                break missingId;
            }
            id = R.id.continueToBookButton;
            Button continueToBookButton = ViewBindings.findChildViewById(rootView, id);
            if (continueToBookButton == null) {
                break missingId;
            }
            // rootView is passed twice because the layout root is the coordinator; a root that is
            // not a CoordinatorLayout fails here with ClassCastException rather than with the
            // missing-view message.
            return new LocationDetailsBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, facilityHeader, sceneRoot, infoSection, ratingBar, ratingText, rateTransparencySection, airportDivider, airportSection, airportGradient, amenitiesList, aboutText, hoursIcon, hoursTitle, hoursText, knowBeforeIcon, knowBeforeTitle, knowBeforeText, operatedBy, continueToBookButton);
        }
        // getResourceName turns the numeric id back into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Narrows the return type to CoordinatorLayout so callers need no cast.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
