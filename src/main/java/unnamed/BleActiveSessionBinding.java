/*
 * Finds each view of the ble_active_session layout by id and keeps it in a public final field, so
 * screens reach views without repeated lookups. inflate creates the layout and hands its root to
 * bind. bind checks the ids one by one in a fixed order and stops at the first that isn't found.
 * The timerLayout and flashScanView entries are included layouts, so bind wraps them in their own
 * bindings rather than storing the raw views. The root is itself a LinearLayout and is exposed
 * twice, through getRoot and as contentContainer.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.core.ui.PaymentMethodView;
import com.eldezo.driverApp.core.ui.SlideToActView;
import com.eldezo.driverApp.frictionfree.ui.PricingSummaryView;
import com.lorvivik.R;

/**
 * Binds the views of the ble_active_session layout.
 */
public final class BleActiveSessionBinding implements ViewBinding {

    /**
     * The inflated layout's root; bind passes the same object as contentContainer.
     */
    private final LinearLayout rootView;

    public final LinearLayout contentContainer;
    public final FacilityCollapsingAppBarLayout appBarLayout;
    public final TextView enableBluetoothBanner;
    public final TextView enableLocationBanner;
    /**
     * A nested binding over the included timer layout, built by BleSessionTimerBinding.bind.
     */
    public final BleSessionTimerBinding timerLayout;
    public final PricingSummaryView pricingSummary;
    public final PaymentMethodView paymentMethodView;
    /**
     * A nested binding over the included flash-scan layout; its single button is
     * flashScanView.button.
     */
    public final BleFlashScanBinding flashScanView;
    public final View validationDivider;
    public final TextView validationStepsTitleTextView;
    public final RecyclerView validationStepsRecyclerView;
    public final View gateNotOpeningDivider;
    public final TextView gateNotOpeningView;
    public final View disclaimerDivider;
    public final TextView disclaimerTitleTextView;
    public final TextView disclaimerTextView;
    public final Button contactSupportButton;
    public final FrameLayout sliderContainer;
    public final SlideToActView slider;

    /**
     * Private, so instances come only from bind, after every lookup there succeeded.
     */
    private BleActiveSessionBinding(LinearLayout rootView, LinearLayout contentContainer, FacilityCollapsingAppBarLayout appBarLayout, TextView enableBluetoothBanner, TextView enableLocationBanner, BleSessionTimerBinding timerLayout, PricingSummaryView pricingSummary, PaymentMethodView paymentMethodView, BleFlashScanBinding flashScanView, View validationDivider, TextView validationStepsTitleTextView, RecyclerView validationStepsRecyclerView, View gateNotOpeningDivider, TextView gateNotOpeningView, View disclaimerDivider, TextView disclaimerTitleTextView, TextView disclaimerTextView, Button contactSupportButton, FrameLayout sliderContainer, SlideToActView slider) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.appBarLayout = appBarLayout;
        this.enableBluetoothBanner = enableBluetoothBanner;
        this.enableLocationBanner = enableLocationBanner;
        this.timerLayout = timerLayout;
        this.pricingSummary = pricingSummary;
        this.paymentMethodView = paymentMethodView;
        this.flashScanView = flashScanView;
        this.validationDivider = validationDivider;
        this.validationStepsTitleTextView = validationStepsTitleTextView;
        this.validationStepsRecyclerView = validationStepsRecyclerView;
        this.gateNotOpeningDivider = gateNotOpeningDivider;
        this.gateNotOpeningView = gateNotOpeningView;
        this.disclaimerDivider = disclaimerDivider;
        this.disclaimerTitleTextView = disclaimerTitleTextView;
        this.disclaimerTextView = disclaimerTextView;
        this.contactSupportButton = contactSupportButton;
        this.sliderContainer = sliderContainer;
        this.slider = slider;
    }

    /**
     * Returns the layout's root LinearLayout, the view to place on screen.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleActiveSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false: the parent only supplies layout params, and inflate
        // returns the layout's own root rather than the parent, which is what bind needs.
        View root = layoutInflater.inflate(R.layout.ble_active_session, parent, false);
        // Attaching by hand afterwards keeps that root; a null parent with attachToParent true
        // fails in addView with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws if the inflated layout lacks any required id.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static BleActiveSessionBinding bind(View rootView) {
        // Holds the id being looked up; it is set before each lookup so that, on a break, it names
        // the view that was missing.
        int id;
        // A labelled block: any failed lookup breaks out to the throw below, while success leaves
        // through the return at its end.
        missingId: {
            id = R.id.appBarLayout;
            FacilityCollapsingAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                // Lookups run in field order, so with both appBarLayout and slider absent the
                // error names appBarLayout only.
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
            id = R.id.timerLayout;
            // Fetched as a plain View because the included layout is typed by its own binding.
            View timerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (timerLayoutView == null) {
                break missingId;
            }
            BleSessionTimerBinding timerLayout = BleSessionTimerBinding.bind(timerLayoutView);
            id = R.id.pricingSummary;
            PricingSummaryView pricingSummary = ViewBindings.findChildViewById(rootView, id);
            if (pricingSummary == null) {
                break missingId;
            }
            id = R.id.paymentMethodView;
            PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodView == null) {
                break missingId;
            }
            id = R.id.flashScanView;
            View flashScanViewView = ViewBindings.findChildViewById(rootView, id);
            if (flashScanViewView == null) {
                break missingId;
            }
            // BleFlashScanBinding.bind throws its own NullPointerException, naming button, if the
            // included layout lacks it; the remaining ids are then never checked.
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
            id = R.id.gateNotOpeningView;
            TextView gateNotOpeningView = ViewBindings.findChildViewById(rootView, id);
            if (gateNotOpeningView == null) {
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
            id = R.id.contactSupportButton;
            Button contactSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }
            id = R.id.sliderContainer;
            FrameLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
            if (sliderContainer == null) {
                break missingId;
            }
            id = R.id.slider;
            SlideToActView slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }
            // No lookup here: the root itself is the content container, cast to LinearLayout,
            // which throws ClassCastException for any other root type.
            LinearLayout contentContainer = (LinearLayout) rootView;
            // Reached only after every lookup above returned non-null.
            return new BleActiveSessionBinding((LinearLayout) rootView, contentContainer, appBarLayout, enableBluetoothBanner, enableLocationBanner, timerLayout, pricingSummary, paymentMethodView, flashScanView, validationDivider, validationStepsTitleTextView, validationStepsRecyclerView, gateNotOpeningDivider, gateNotOpeningView, disclaimerDivider, disclaimerTitleTextView, disclaimerTextView, contactSupportButton, sliderContainer, slider);
        }
        // getResourceName gives the id's full package:type/entry name for the message; it throws
        // Resources.NotFoundException if these resources don't know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails as NullPointerException, with the message "Missing required view
        // with ID: " followed by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
