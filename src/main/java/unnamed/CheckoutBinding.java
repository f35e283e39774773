/*
 * Gives the checkout screen typed access to its coordinator root, app bar, text and button views,
 * plus bindings for five included sections. Each section binding is built as soon as its container
 * view is found. inflate creates the checkout layout and hands it to bind. bind walks a fixed list
 * of ids, stops at the first one missing and throws; otherwise it builds one binding whose fields
 * are all final and whose root and coordinator are the same view. getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.core.ui.GooglePayButton;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.lorvivik.checkout.R;

/**
 * Binds the checkout layout: the checkout screen's sections and its purchase buttons.
 */
public final class CheckoutBinding implements ViewBinding {

    /**
     * The root passed to bind and returned by getRoot; bind stores the same CoordinatorLayout in
     * coordinator as well.
     */
    private final CoordinatorLayout rootView;

    /**
     * The layout's root itself, not a child, so bind never looks up an id for it.
     */
    public final CoordinatorLayout coordinator;

    /**
     * toolbar is the first id checked, so it is the one reported whenever it is among several
     * missing views.
     */
    public final FacilityCollapsingAppBarLayout toolbar;

    public final ConstraintLayout constraintLayout;

    public final TextView eventMessageTextView;

    /**
     * A nested binding rather than a view: bind builds it from the locationSection container, and
     * the section's own text views and details button are reached through it.
     */
    public final CheckoutLocationSectionBinding locationSection;

    public final CheckoutTimeSectionBinding checkoutTimeSection;

    /**
     * Despite the name, bind treats this view as required, and the same holds for
     * secondOptionalView and thirdOptionalView; if the layout lacks any of them, binding fails as
     * it would for any other id.
     */
    public final View firstOptionalView;

    public final CheckoutLicensePlateSectionBinding licensePlateSection;

    public final View secondOptionalView;

    public final CheckoutTotalSectionBinding totalSection;

    public final View thirdOptionalView;

    public final CheckoutPaymentMethodsAndWarningsBinding paymentMethodsAndWarningsSection;

    public final CheckBox marketingOptInCheckBox;

    public final Button termsOfUseAndPrivacyPolicyButton;

    public final LinearLayout checkoutButtonSection;

    public final TextView totalTitleTextView;

    public final TextView totalTextView;

    public final TextView guestCheckoutView;

    public final GooglePayButton googlePayButton;

    public final View googlePayDivider;

    public final LinearLayout addPaymentLayout;

    public final Button addPaymentButton;

    public final LinearLayout purchaseLayout;

    public final MaterialProgressButton purchaseButton;

    public final MaterialProgressButton completeBookingButton;

    /**
     * Only bind calls this private constructor, so each view that bind checks is non-null here.
     * The argument order must match the call in bind exactly, because many neighbouring parameters
     * share a type and a swap would still compile.
     */
    private CheckoutBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator, FacilityCollapsingAppBarLayout toolbar, ConstraintLayout constraintLayout, TextView eventMessageTextView, CheckoutLocationSectionBinding locationSection, CheckoutTimeSectionBinding checkoutTimeSection, View firstOptionalView, CheckoutLicensePlateSectionBinding licensePlateSection, View secondOptionalView, CheckoutTotalSectionBinding totalSection, View thirdOptionalView, CheckoutPaymentMethodsAndWarningsBinding paymentMethodsAndWarningsSection, CheckBox marketingOptInCheckBox, Button termsOfUseAndPrivacyPolicyButton, LinearLayout checkoutButtonSection, TextView totalTitleTextView, TextView totalTextView, TextView guestCheckoutView, GooglePayButton googlePayButton, View googlePayDivider, LinearLayout addPaymentLayout, Button addPaymentButton, LinearLayout purchaseLayout, MaterialProgressButton purchaseButton, MaterialProgressButton completeBookingButton) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
        this.constraintLayout = constraintLayout;
        this.eventMessageTextView = eventMessageTextView;
        this.locationSection = locationSection;
        this.checkoutTimeSection = checkoutTimeSection;
        this.firstOptionalView = firstOptionalView;
        this.licensePlateSection = licensePlateSection;
        this.secondOptionalView = secondOptionalView;
        this.totalSection = totalSection;
        this.thirdOptionalView = thirdOptionalView;
        this.paymentMethodsAndWarningsSection = paymentMethodsAndWarningsSection;
        this.marketingOptInCheckBox = marketingOptInCheckBox;
        this.termsOfUseAndPrivacyPolicyButton = termsOfUseAndPrivacyPolicyButton;
        this.checkoutButtonSection = checkoutButtonSection;
        this.totalTitleTextView = totalTitleTextView;
        this.totalTextView = totalTextView;
        this.guestCheckoutView = guestCheckoutView;
        this.googlePayButton = googlePayButton;
        this.googlePayDivider = googlePayDivider;
        this.addPaymentLayout = addPaymentLayout;
        this.addPaymentButton = addPaymentButton;
        this.purchaseLayout = purchaseLayout;
        this.purchaseButton = purchaseButton;
        this.completeBookingButton = completeBookingButton;
    }

    /**
     * Inflates against parent without attaching, so the root gets the parent's layout params, then
     * attaches it by hand when asked; with attachToParent true, a null parent makes addView throw
     * NullPointerException.
     */
    public static CheckoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root has already been added to parent whenever attachToParent was
        // true.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutBinding bind(View rootView) {
        // id always holds the last id tried, so after a break it names exactly the view that was
        // missing.
        int id;
        // Every failed check breaks out of this labelled block, skipping the return below and
        // falling through to the exception.
        missingId: {
            id = R.id.toolbar;
            FacilityCollapsingAppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.eventMessageTextView;
            TextView eventMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (eventMessageTextView == null) {
                break missingId;
            }
            id = R.id.locationSection;
            // Only the section's container is checked here; its inner views are checked when the
            // nested bind runs on the next line.
            View locationSectionView = ViewBindings.findChildViewById(rootView, id);
            if (locationSectionView == null) {
                break missingId;
            }
            // A view missing inside the section throws from the nested bind with that inner id,
            // before any later checkout id such as checkoutTimeSection is checked. For example, a
            // layout lacking both addressTextView and totalTextView reports addressTextView.
            CheckoutLocationSectionBinding locationSection = CheckoutLocationSectionBinding.bind(locationSectionView);
            id = R.id.checkoutTimeSection;
            View checkoutTimeSectionView = ViewBindings.findChildViewById(rootView, id);
            if (checkoutTimeSectionView == null) {
                break missingId;
            }
            // The same pattern as the location section: the container must exist before its
            // binding is built.
            CheckoutTimeSectionBinding checkoutTimeSection = CheckoutTimeSectionBinding.bind(checkoutTimeSectionView);
            id = R.id.firstOptionalView;
            View firstOptionalView = ViewBindings.findChildViewById(rootView, id);
            if (firstOptionalView == null) {
                break missingId;
            }
            id = R.id.licensePlateSection;
            View licensePlateSectionView = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateSectionView == null) {
                break missingId;
            }
            CheckoutLicensePlateSectionBinding licensePlateSection = CheckoutLicensePlateSectionBinding.bind(licensePlateSectionView);
            id = R.id.secondOptionalView;
            View secondOptionalView = ViewBindings.findChildViewById(rootView, id);
            if (secondOptionalView == null) {
                break missingId;
            }
            id = R.id.totalSection;
            View totalSectionView = ViewBindings.findChildViewById(rootView, id);
            if (totalSectionView == null) {
                break missingId;
            }
            // totalSection is a nested binding, separate from totalTitleTextView and
            // totalTextView, which bind looks up later as their own views.
            CheckoutTotalSectionBinding totalSection = CheckoutTotalSectionBinding.bind(totalSectionView);
            id = R.id.thirdOptionalView;
            View thirdOptionalView = ViewBindings.findChildViewById(rootView, id);
            if (thirdOptionalView == null) {
                break missingId;
            }
            id = R.id.paymentMethodsAndWarningsSection;
            View paymentMethodsAndWarningsSectionView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsAndWarningsSectionView == null) {
                break missingId;
            }
            // This is the last nested binding built; every id after it is a plain view lookup.
            CheckoutPaymentMethodsAndWarningsBinding paymentMethodsAndWarningsSection = CheckoutPaymentMethodsAndWarningsBinding.bind(paymentMethodsAndWarningsSectionView);
            id = R.id.marketingOptInCheckBox;
            CheckBox marketingOptInCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (marketingOptInCheckBox == null) {
                break missingId;
            }
            id = R.id.termsOfUseAndPrivacyPolicyButton;
            Button termsOfUseAndPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
            if (termsOfUseAndPrivacyPolicyButton == null) {
                break missingId;
            }
            id = R.id.checkoutButtonSection;
            LinearLayout checkoutButtonSection = ViewBindings.findChildViewById(rootView, id);
            if (checkoutButtonSection == null) {
                break missingId;
            }
            id = R.id.totalTitleTextView;
            TextView totalTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalTitleTextView == null) {
                break missingId;
            }
            id = R.id.totalTextView;
            TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalTextView == null) {
                break missingId;
            }
            id = R.id.guestCheckoutView;
            TextView guestCheckoutView = ViewBindings.findChildViewById(rootView, id);
            if (guestCheckoutView == null) {
                break missingId;
            }
            // bind requires both googlePayButton and googlePayDivider, so the layout must contain
            // both whether or not they are shown.
            id = R.id.googlePayButton;
            GooglePayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
            if (googlePayButton == null) {
                break missingId;
            }
            id = R.id.googlePayDivider;
            View googlePayDivider = ViewBindings.findChildViewById(rootView, id);
            if (googlePayDivider == null) {
                break missingId;
            }
            id = R.id.addPaymentLayout;
            LinearLayout addPaymentLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentLayout == null) {
                break missingId;
            }
            id = R.id.addPaymentButton;
            Button addPaymentButton = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentButton == null) {
                break missingId;
            }
            id = R.id.purchaseLayout;
            LinearLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
            if (purchaseLayout == null) {
                break missingId;
            }
            // purchaseButton and completeBookingButton share the MaterialProgressButton type, so
            // only their ids tell them apart during lookup.
            id = R.id.purchaseButton;
            MaterialProgressButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }
            id = R.id.completeBookingButton;
            MaterialProgressButton completeBookingButton = ViewBindings.findChildViewById(rootView, id);
            if (completeBookingButton == null) {
                break missingId;
            }
            // The root is cast to CoordinatorLayout twice, once for rootView and once for
            // coordinator, so both fields point to the same view; a root of any other type throws
            // ClassCastException.
            return new CheckoutBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, toolbar, constraintLayout, eventMessageTextView, locationSection, checkoutTimeSection, firstOptionalView, licensePlateSection, secondOptionalView, totalSection, thirdOptionalView, paymentMethodsAndWarningsSection, marketingOptInCheckBox, termsOfUseAndPrivacyPolicyButton, checkoutButtonSection, totalTitleTextView, totalTextView, guestCheckoutView, googlePayButton, googlePayDivider, addPaymentLayout, addPaymentButton, purchaseLayout, purchaseButton, completeBookingButton);
        }
        // getResourceName returns the full package:type/entry name, for example one ending in
        // id/totalTextView, and throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
