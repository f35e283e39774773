/*
 * Holds references to the parking_pass layout's views: a coordinator root with an app bar view, a
 * loading indicator, a content layout, banners, sections, lists and buttons. Six of the sections
 * come from included layouts. Each is found as a single view by its include id and handed to that
 * layout's own binding, whose fields then reach the views inside. bind resolves everything in
 * declaration order, interleaving top-level lookups with nested binds, and throws on the first
 * missing view; inflate creates the layout, optionally attaches it and binds its root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.parkingpass.ui.ParkingPassAppBar;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass layout.
 */
public final class ParkingPassBinding implements ViewBinding {

    /**
     * bind casts the view it receives to this type, so the view passed in must be a
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * A custom app bar view type, found directly by id rather than through a nested binding like
     * the sections below.
     */
    public final ParkingPassAppBar appbar;

    public final ProgressBar loadingView;

    public final LinearLayout contentLayout;

    public final TextView enableLocationBanner;

    public final TextView enableBluetoothBanner;

    /**
     * Built from the view carrying the include's id, so this binding's own fields point at views
     * inside that included layout.
     */
    public final ParkingPassDetailsBinding parkingPassDetailsSection;

    public final ParkingPassTimeBinding timeSection;

    public final ParkingPassNameOnPassBinding nameOnPassSection;

    public final ParkingPassBookingActionsBinding bookingActions;

    public final ParkingPassInstructionsBinding instructionsSection;

    /**
     * ParkingPassAirportBinding.bind casts the included view to LinearLayout, so the include at
     * airportSectionView must resolve to one.
     */
    public final ParkingPassAirportBinding airportSection;

    public final LinearLayout validationStepsSection;

    public final RecyclerView validationStepsRecyclerView;

    public final LinearLayout knowBeforeYouGoSection;

    public final TextView knowBeforeYouGoTextView;

    public final LinearLayout howToFindItSection;

    public final TextView howToFindItTextView;

    public final RecyclerView galleryRecyclerView;

    public final LinearLayout amenitiesSection;

    public final RecyclerView amenitiesRecyclerView;

    public final TextView sharedParkingPassTextView;

    public final TextView cancellableStatusTextView;

    public final Button cancelBookingButton;

    public final ProgressBar cancelBookingProgressBar;

    public final Button directionsButton;

    public final Button parkingInstructionsButton;

    public final Button installButton;

    /**
     * Private, so instances come only from bind, which passes each view after checking it exists;
     * no field of a returned binding is null.
     */
    private ParkingPassBinding(CoordinatorLayout rootView, ParkingPassAppBar appbar, ProgressBar loadingView, LinearLayout contentLayout, TextView enableLocationBanner, TextView enableBluetoothBanner, ParkingPassDetailsBinding parkingPassDetailsSection, ParkingPassTimeBinding timeSection, ParkingPassNameOnPassBinding nameOnPassSection, ParkingPassBookingActionsBinding bookingActions, ParkingPassInstructionsBinding instructionsSection, ParkingPassAirportBinding airportSection, LinearLayout validationStepsSection, RecyclerView validationStepsRecyclerView, LinearLayout knowBeforeYouGoSection, TextView knowBeforeYouGoTextView, LinearLayout howToFindItSection, TextView howToFindItTextView, RecyclerView galleryRecyclerView, LinearLayout amenitiesSection, RecyclerView amenitiesRecyclerView, TextView sharedParkingPassTextView, TextView cancellableStatusTextView, Button cancelBookingButton, ProgressBar cancelBookingProgressBar, Button directionsButton, Button parkingInstructionsButton, Button installButton) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.enableLocationBanner = enableLocationBanner;
        this.enableBluetoothBanner = enableBluetoothBanner;
        this.parkingPassDetailsSection = parkingPassDetailsSection;
        this.timeSection = timeSection;
        this.nameOnPassSection = nameOnPassSection;
        this.bookingActions = bookingActions;
        this.instructionsSection = instructionsSection;
        this.airportSection = airportSection;
        this.validationStepsSection = validationStepsSection;
        this.validationStepsRecyclerView = validationStepsRecyclerView;
        this.knowBeforeYouGoSection = knowBeforeYouGoSection;
        this.knowBeforeYouGoTextView = knowBeforeYouGoTextView;
        this.howToFindItSection = howToFindItSection;
        this.howToFindItTextView = howToFindItTextView;
        this.galleryRecyclerView = galleryRecyclerView;
        this.amenitiesSection = amenitiesSection;
        this.amenitiesRecyclerView = amenitiesRecyclerView;
        this.sharedParkingPassTextView = sharedParkingPassTextView;
        this.cancellableStatusTextView = cancellableStatusTextView;
        this.cancelBookingButton = cancelBookingButton;
        this.cancelBookingProgressBar = cancelBookingProgressBar;
        this.directionsButton = directionsButton;
        this.parkingInstructionsButton = parkingInstructionsButton;
        this.installButton = installButton;
    }

    /**
     * Narrows the interface's View return type to CoordinatorLayout, so callers get the root
     * without a cast.
     */
    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Searches beneath rootView in declaration order. The order matters for which missing id is
     * reported, and because each nested bind runs before the lookups that follow it.
     */
    public static ParkingPassBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break out of this block leaves it on the view that
        // was missing, and the message below names it. For example, with knowBeforeYouGoTextView
        // absent, the message names that id and nothing after it is searched.
        missingId: {
            id = R.id.appbar;
            ParkingPassAppBar appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.enableLocationBanner;
            TextView enableLocationBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationBanner == null) {
                break missingId;
            }
            id = R.id.enableBluetoothBanner;
            TextView enableBluetoothBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableBluetoothBanner == null) {
                break missingId;
            }
            // The include's id is looked up as a plain View because only its presence is checked
            // here; the details binding then does its own typed lookups inside it.
            id = R.id.parkingPassDetailsSectionView;
            View parkingPassDetailsSectionView = ViewBindings.findChildViewById(rootView, id);
            if (parkingPassDetailsSectionView == null) {
                break missingId;
            }
            // A nested bind that finds a view missing throws its own exception naming the inner
            // id. That exception propagates out of this bind, and the views below are never looked
            // up.
            ParkingPassDetailsBinding parkingPassDetailsSection = ParkingPassDetailsBinding.bind(parkingPassDetailsSectionView);
            id = R.id.timeSectionView;
            View timeSectionView = ViewBindings.findChildViewById(rootView, id);
            if (timeSectionView == null) {
                break missingId;
            }
            ParkingPassTimeBinding timeSection = ParkingPassTimeBinding.bind(timeSectionView);
            id = R.id.nameOnPassSectionView;
            View nameOnPassSectionView = ViewBindings.findChildViewById(rootView, id);
            if (nameOnPassSectionView == null) {
                break missingId;
            }
            ParkingPassNameOnPassBinding nameOnPassSection = ParkingPassNameOnPassBinding.bind(nameOnPassSectionView);
            id = R.id.bookingActionsView;
            View bookingActionsView = ViewBindings.findChildViewById(rootView, id);
            if (bookingActionsView == null) {
                break missingId;
            }
            ParkingPassBookingActionsBinding bookingActions = ParkingPassBookingActionsBinding.bind(bookingActionsView);
            id = R.id.instructionsSectionView;
            View instructionsSectionView = ViewBindings.findChildViewById(rootView, id);
            if (instructionsSectionView == null) {
                break missingId;
            }
            ParkingPassInstructionsBinding instructionsSection = ParkingPassInstructionsBinding.bind(instructionsSectionView);
            id = R.id.airportSectionView;
            View airportSectionView = ViewBindings.findChildViewById(rootView, id);
            if (airportSectionView == null) {
                break missingId;
            }
            // The nested bind casts airportSectionView to LinearLayout, so a different root type
            // in the included layout fails here with ClassCastException rather than with the
            // missing-view message.
            ParkingPassAirportBinding airportSection = ParkingPassAirportBinding.bind(airportSectionView);
            id = R.id.validationStepsSection;
            LinearLayout validationStepsSection = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsSection == null) {
                break missingId;
            }
            id = R.id.validationStepsRecyclerView;
            RecyclerView validationStepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsRecyclerView == null) {
                break missingId;
            }
            id = R.id.knowBeforeYouGoSection;
            LinearLayout knowBeforeYouGoSection = ViewBindings.findChildViewById(rootView, id);
            if (knowBeforeYouGoSection == null) {
                break missingId;
            }
            id = R.id.knowBeforeYouGoTextView;
            TextView knowBeforeYouGoTextView = ViewBindings.findChildViewById(rootView, id);
            if (knowBeforeYouGoTextView == null) {
                break missingId;
            }
            id = R.id.howToFindItSection;
            LinearLayout howToFindItSection = ViewBindings.findChildViewById(rootView, id);
            if (howToFindItSection == null) {
                break missingId;
            }
            id = R.id.howToFindItTextView;
            TextView howToFindItTextView = ViewBindings.findChildViewById(rootView, id);
            if (howToFindItTextView == null) {
                break missingId;
            }
            // Unlike the amenities, validation steps and text sections around it, the gallery list
            // has no container of its own among the bound fields.
            id = R.id.galleryRecyclerView;
            RecyclerView galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (galleryRecyclerView == null) {
                break missingId;
            }
            id = R.id.amenitiesSection;
            LinearLayout amenitiesSection = ViewBindings.findChildViewById(rootView, id);
            if (amenitiesSection == null) {
                break missingId;
            }
            id = R.id.amenitiesRecyclerView;
            RecyclerView amenitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (amenitiesRecyclerView == null) {
                break missingId;
            }
            id = R.id.sharedParkingPassTextView;
            TextView sharedParkingPassTextView = ViewBindings.findChildViewById(rootView, id);
            if (sharedParkingPassTextView == null) {
                break missingId;
            }
            id = R.id.cancellableStatusTextView;
            TextView cancellableStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancellableStatusTextView == null) {
                break missingId;
            }
            id = R.id.cancelBookingButton;
            Button cancelBookingButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelBookingButton == null) {
                break missingId;
            }
            id = R.id.cancelBookingProgressBar;
            ProgressBar cancelBookingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (cancelBookingProgressBar == null) {
                break missingId;
            }
            id = R.id.directionsButton;
            Button directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }
            id = R.id.parkingInstructionsButton;
            Button parkingInstructionsButton = ViewBindings.findChildViewById(rootView, id);
            if (parkingInstructionsButton == null) {
                break missingId;
            }
            id = R.id.installButton;
            Button installButton = ViewBindings.findChildViewById(rootView, id);
            if (installButton == null) {
                break missingId;
            }
            // Reached only when every top-level lookup and all six nested binds succeeded. The
            // cast of rootView here throws if the bound view is not a CoordinatorLayout.
            return new ParkingPassBinding((CoordinatorLayout) rootView, appbar, loadingView, contentLayout, enableLocationBanner, enableBluetoothBanner, parkingPassDetailsSection, timeSection, nameOnPassSection, bookingActions, instructionsSection, airportSection, validationStepsSection, validationStepsRecyclerView, knowBeforeYouGoSection, knowBeforeYouGoTextView, howToFindItSection, howToFindItTextView, galleryRecyclerView, amenitiesSection, amenitiesRecyclerView, sharedParkingPassTextView, cancellableStatusTextView, cancelBookingButton, cancelBookingProgressBar, directionsButton, parkingInstructionsButton, installButton);
        }
        // getResourceName turns the numeric id into its package-qualified resource name, so the
        // message shows the id's name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachment off gives the root layout parameters from the
        // parent without adding it. parent must be non-null when attachToParent is true, since
        // addView is then called on it.
        View root = inflater.inflate(R.layout.parking_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the new root, so getRoot returns the inflated CoordinatorLayout whether or not it
        // was attached.
        return bind(root);
    }
}
