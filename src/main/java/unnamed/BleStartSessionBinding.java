/*
 * Holds typed references to every view of the Bluetooth start-session screen, including two nested
 * bindings for included sub-layouts. inflate creates the tree and hands its root to bind. bind
 * looks up the children one at a time in a fixed order and builds each nested binding as soon as
 * its include is found. The binding is constructed only after every lookup succeeds. The first
 * absent view stops the search with a NullPointerException that names it, so views after it are
 * never checked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.core.ui.PaymentMethodView;
import com.eldezo.driverApp.core.ui.SlideToActView;
import com.eldezo.driverApp.frictionfree.ui.VerifyPhoneView;
import com.lorvivik.R;

/**
 * Binds the views of the ble_start_session layout.
 */
public final class BleStartSessionBinding implements ViewBinding {

    /**
     * The layout's outermost view; getRoot returns it, and bind takes it from the view it was
     * given.
     */
    private final LinearLayout rootView;

    /**
     * Not looked up by id: bind assigns the root itself, so this field and rootView refer to the
     * same object.
     */
    public final LinearLayout container;
    public final FacilityCollapsingAppBarLayout facilityAppBar;
    public final TextView enableBluetoothBanner;
    public final TextView enableLocationBanner;
    public final ScrollView scrollView;
    /**
     * Wraps the included location-details layout; its inner views are reached through this nested
     * binding, not through fields of this class.
     */
    public final BleLocationDetailsBinding locationDetails;
    public final TextView verifyPhoneTitle;
    public final VerifyPhoneView verifyPhoneView;
    public final PaymentMethodView paymentMethodView;
    /**
     * Nested binding for the included flash-scan layout, built from the include's root in the same
     * way as locationDetails.
     */
    public final BleFlashScanBinding flashScanView;
    /**
     * Declared as plain View, so the lookup accepts whatever view class the layout uses for this
     * id; the same holds for the other dividers.
     */
    public final View validationDivider;
    public final TextView validationStepsTitleTextView;
    public final RecyclerView validationStepsRecyclerView;
    public final View gateNotOpeningDivider;
    public final TextView gateNotOpeningTitleTextView;
    public final TextView gateNotOpeningTextView;
    public final View disclaimerDivider;
    public final TextView disclaimerTitleTextView;
    public final TextView disclaimerTextView;
    public final FrameLayout sliderContainer;
    public final SlideToActView startParkingButton;

    /**
     * Private: instances come only from bind, which passes every argument only after checking it
     * is non-null.
     */
    private BleStartSessionBinding(LinearLayout rootView, LinearLayout container, FacilityCollapsingAppBarLayout facilityAppBar, TextView enableBluetoothBanner, TextView enableLocationBanner, ScrollView scrollView, BleLocationDetailsBinding locationDetails, TextView verifyPhoneTitle, VerifyPhoneView verifyPhoneView, PaymentMethodView paymentMethodView, BleFlashScanBinding flashScanView, View validationDivider, TextView validationStepsTitleTextView, RecyclerView validationStepsRecyclerView, View gateNotOpeningDivider, TextView gateNotOpeningTitleTextView, TextView gateNotOpeningTextView, View disclaimerDivider, TextView disclaimerTitleTextView, TextView disclaimerTextView, FrameLayout sliderContainer, SlideToActView startParkingButton) {
        this.rootView = rootView;
        this.container = container;
        this.facilityAppBar = facilityAppBar;
        this.enableBluetoothBanner = enableBluetoothBanner;
        this.enableLocationBanner = enableLocationBanner;
        this.scrollView = scrollView;
        this.locationDetails = locationDetails;
        this.verifyPhoneTitle = verifyPhoneTitle;
        this.verifyPhoneView = verifyPhoneView;
        this.paymentMethodView = paymentMethodView;
        this.flashScanView = flashScanView;
        this.validationDivider = validationDivider;
        this.validationStepsTitleTextView = validationStepsTitleTextView;
        this.validationStepsRecyclerView = validationStepsRecyclerView;
        this.gateNotOpeningDivider = gateNotOpeningDivider;
        this.gateNotOpeningTitleTextView = gateNotOpeningTitleTextView;
        this.gateNotOpeningTextView = gateNotOpeningTextView;
        this.disclaimerDivider = disclaimerDivider;
        this.disclaimerTitleTextView = disclaimerTitleTextView;
        this.disclaimerTextView = disclaimerTextView;
        this.sliderContainer = sliderContainer;
        this.startParkingButton = startParkingButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach false and calling addView afterwards keeps root pointing at the new
     * layout rather than at the parent. With attachToParent true, a null parent throws
     * NullPointerException at addView.
     */
    public static BleStartSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.ble_start_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static BleStartSessionBinding bind(View rootView) {
        // Holds the id of the lookup in progress; after a break out of the labelled block it names
        // the missing view.
        int id;
        missingId: {
            // Lookups run in this order, so when several views are absent the exception reports
            // the earliest one in this sequence.
            id = R.id.facilityAppBar;
            FacilityCollapsingAppBarLayout facilityAppBar = ViewBindings.findChildViewById(rootView, id);
            if (facilityAppBar == null) {
                break missingId;
            }
            id = R.id.enableBluetoothBanner;
            TextView enableBluetoothBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableBluetoothBanner == null) {
                break missingId;
            }
            id = R.id.enableLocationBanner;
            TextView enableLocationBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationBanner == null) {
                break missingId;
            }
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.locationDetails;
            // Found as a plain View because it is the root of an included layout, which is given
            // its own binding next.
            View locationDetailsView = ViewBindings.findChildViewById(rootView, id);
            if (locationDetailsView == null) {
                break missingId;
            }
            // The nested bind checks the included layout's children and throws its own exception
            // for a missing one. This happens before any view after this point is looked up.
            BleLocationDetailsBinding locationDetails = BleLocationDetailsBinding.bind(locationDetailsView);
            id = R.id.verifyPhoneTitle;
            TextView verifyPhoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneTitle == null) {
                break missingId;
            }
            id = R.id.verifyPhoneView;
            VerifyPhoneView verifyPhoneView = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneView == null) {
                break missingId;
            }
            id = R.id.paymentMethodView;
            PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodView == null) {
                break missingId;
            }
            id = R.id.flashScanView;
            // Same two-step pattern as locationDetails: find the include's root view, then bind
            // it.
            View flashScanViewView = ViewBindings.findChildViewById(rootView, id);
            if (flashScanViewView == null) {
                break missingId;
            }
            BleFlashScanBinding flashScanView = BleFlashScanBinding.bind(flashScanViewView);
            id = R.id.validationDivider;
            View validationDivider = ViewBindings.findChildViewById(rootView, id);
            if (validationDivider == null) {
                break missingId;
            }
            id = R.id.validationStepsTitleTextView;
            TextView validationStepsTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsTitleTextView == null) {
                break missingId;
            }
            id = R.id.validationStepsRecyclerView;
            RecyclerView validationStepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsRecyclerView == null) {
                break missingId;
            }
            id = R.id.gateNotOpeningDivider;
            View gateNotOpeningDivider = ViewBindings.findChildViewById(rootView, id);
            if (gateNotOpeningDivider == null) {
                break missingId;
            }
            id = R.id.gateNotOpeningTitleTextView;
            TextView gateNotOpeningTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (gateNotOpeningTitleTextView == null) {
                break missingId;
            }
            id = R.id.gateNotOpeningTextView;
            TextView gateNotOpeningTextView = ViewBindings.findChildViewById(rootView, id);
            if (gateNotOpeningTextView == null) {
                break missingId;
            }
            id = R.id.disclaimerDivider;
            View disclaimerDivider = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerDivider == null) {
                break missingId;
            }
            id = R.id.disclaimerTitleTextView;
            TextView disclaimerTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerTitleTextView == null) {
                break missingId;
            }
            id = R.id.disclaimerTextView;
            TextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerTextView == null) {
                break missingId;
            }
            id = R.id.sliderContainer;
            FrameLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
            if (sliderContainer == null) {
                break missingId;
            }
            id = R.id.startParkingButton;
            SlideToActView startParkingButton = ViewBindings.findChildViewById(rootView, id);
            if (startParkingButton == null) {
                break missingId;
            }
            // The root is cast twice, once for container and once for rootView; a root that is not
            // a LinearLayout throws ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;
            // Arguments must follow the constructor's parameter order exactly. Several neighbours
            // share a type, so a swapped pair would still compile and bind the wrong view.
            return new BleStartSessionBinding((LinearLayout) rootView, container, facilityAppBar, enableBluetoothBanner, enableLocationBanner, scrollView, locationDetails, verifyPhoneTitle, verifyPhoneView, paymentMethodView, flashScanView, validationDivider, validationStepsTitleTextView, validationStepsRecyclerView, gateNotOpeningDivider, gateNotOpeningTitleTextView, gateNotOpeningTextView, disclaimerDivider, disclaimerTitleTextView, disclaimerTextView, sliderContainer, startParkingButton);
        }
        // Reached only after a break. getResourceName turns the recorded id into its
        // package:type/name form for the message, and throws Resources.NotFoundException if the id
        // is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
