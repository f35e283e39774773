/*
 * Wraps the checkout_total_section view tree and exposes thirty of its views as final fields, from
 * the parking option list down to the total. inflate inflates the layout without attaching it,
 * adds it to the parent when asked and passes the root to bind. bind looks each view up by id in
 * the same order as the fields and stops at the first one that is absent, throwing with its
 * resource name. A binding therefore exists only when all thirty views were found, and getRoot
 * returns the root those lookups started from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.purchaseoption.AddOnSelectorView;
import com.lorvivik.checkout.R;

/**
 * Binds the checkout_total_section layout: parking option, vehicle size, upgrades, fees, promo code, memo and total.
 */
public final class CheckoutTotalSectionBinding implements ViewBinding {

    /**
     * Private and reachable only through getRoot; it holds the exact view that was passed to bind,
     * cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final ConstraintLayout parkingOptionLayout;

    public final FrameLayout parkingOptionHeader;

    public final TextView parkingOptionTitleTextView;

    public final TextView parkingOptionRequiredTextView;

    public final TextView parkingOptionAmountTextView;

    public final RecyclerView parkingOptionsRecyclerView;

    /**
     * Bound as AddOnSelectorView, while the upgrades further down use a RecyclerView.
     */
    public final AddOnSelectorView vehicleSizeView;

    public final ConstraintLayout addOnsLayout;

    public final TextView addOnsTitleTextView;

    public final TextView addOnsAmountTextView;

    public final ImageView addOnsArrow;

    public final RecyclerView addOnsRecyclerView;

    public final LinearLayout feesAndCreditsLayout;

    public final TextView serviceFeeTitleTextView;

    public final ImageView feesInfoButton;

    public final TextView serviceFeeAmountTextView;

    public final TextView goodwillCreditTitleTextView;

    public final TextView goodwillFeeAmountTextView;

    public final TextView creditsTitleTextView;

    public final TextView creditsAmountTextView;

    /**
     * Bound as a LinearLayout, not a Button, so callers get container methods on it.
     */
    public final LinearLayout promoCodeButton;

    public final TextView promoCodeTitleTextView;

    public final TextView promoCodeTextView;

    public final TextView promoCodeAmountTextView;

    /**
     * Both dividers are bound as plain View, so only View methods are available on them without a
     * cast.
     */
    public final View memoDivider;

    public final TextView memoTitleTextView;

    /**
     * The only EditText in this binding.
     */
    public final EditText memoEditText;

    public final View totalDivider;

    public final TextView totalLabelTextView;

    public final TextView totalAmountTextView;

    /**
     * Private: instances come only from bind, which passes the views in the same order as the
     * fields.
     */
    private CheckoutTotalSectionBinding(LinearLayout rootView, ConstraintLayout parkingOptionLayout, FrameLayout parkingOptionHeader, TextView parkingOptionTitleTextView, TextView parkingOptionRequiredTextView, TextView parkingOptionAmountTextView, RecyclerView parkingOptionsRecyclerView, AddOnSelectorView vehicleSizeView, ConstraintLayout addOnsLayout, TextView addOnsTitleTextView, TextView addOnsAmountTextView, ImageView addOnsArrow, RecyclerView addOnsRecyclerView, LinearLayout feesAndCreditsLayout, TextView serviceFeeTitleTextView, ImageView feesInfoButton, TextView serviceFeeAmountTextView, TextView goodwillCreditTitleTextView, TextView goodwillFeeAmountTextView, TextView creditsTitleTextView, TextView creditsAmountTextView, LinearLayout promoCodeButton, TextView promoCodeTitleTextView, TextView promoCodeTextView, TextView promoCodeAmountTextView, View memoDivider, TextView memoTitleTextView, EditText memoEditText, View totalDivider, TextView totalLabelTextView, TextView totalAmountTextView) {
        this.rootView = rootView;
        this.parkingOptionLayout = parkingOptionLayout;
        this.parkingOptionHeader = parkingOptionHeader;
        this.parkingOptionTitleTextView = parkingOptionTitleTextView;
        this.parkingOptionRequiredTextView = parkingOptionRequiredTextView;
        this.parkingOptionAmountTextView = parkingOptionAmountTextView;
        this.parkingOptionsRecyclerView = parkingOptionsRecyclerView;
        this.vehicleSizeView = vehicleSizeView;
        this.addOnsLayout = addOnsLayout;
        this.addOnsTitleTextView = addOnsTitleTextView;
        this.addOnsAmountTextView = addOnsAmountTextView;
        this.addOnsArrow = addOnsArrow;
        this.addOnsRecyclerView = addOnsRecyclerView;
        this.feesAndCreditsLayout = feesAndCreditsLayout;
        this.serviceFeeTitleTextView = serviceFeeTitleTextView;
        this.feesInfoButton = feesInfoButton;
        this.serviceFeeAmountTextView = serviceFeeAmountTextView;
        this.goodwillCreditTitleTextView = goodwillCreditTitleTextView;
        this.goodwillFeeAmountTextView = goodwillFeeAmountTextView;
        this.creditsTitleTextView = creditsTitleTextView;
        this.creditsAmountTextView = creditsAmountTextView;
        this.promoCodeButton = promoCodeButton;
        this.promoCodeTitleTextView = promoCodeTitleTextView;
        this.promoCodeTextView = promoCodeTextView;
        this.promoCodeAmountTextView = promoCodeAmountTextView;
        this.memoDivider = memoDivider;
        this.memoTitleTextView = memoTitleTextView;
        this.memoEditText = memoEditText;
        this.totalDivider = totalDivider;
        this.totalLabelTextView = totalLabelTextView;
        this.totalAmountTextView = totalAmountTextView;
    }

    public static CheckoutTotalSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the call returns the layout's own root and parent
        // only lends layout parameters. If attachToParent is true, parent must be non-null for
        // addView.
        View root = layoutInflater.inflate(R.layout.checkout_total_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root whether or not it was attached, so getRoot returns that
        // root and not parent.
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutTotalSectionBinding bind(View rootView) {
        // Declared outside the labelled block so that, once a lookup breaks out, id still holds
        // the id that failed.
        int id;
        missingId: {
            // The chain runs top to bottom and stops at the first null, so when several views are
            // absent only the earliest is reported. For example, with both feesInfoButton and
            // memoEditText missing, the message names feesInfoButton.
            id = R.id.parkingOptionLayout;
            ConstraintLayout parkingOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionLayout == null) {
                break missingId;
            }
            id = R.id.parkingOptionHeader;
            FrameLayout parkingOptionHeader = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionHeader == null) {
                break missingId;
            }
            id = R.id.parkingOptionTitleTextView;
            TextView parkingOptionTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionTitleTextView == null) {
                break missingId;
            }
            id = R.id.parkingOptionRequiredTextView;
            TextView parkingOptionRequiredTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionRequiredTextView == null) {
                break missingId;
            }
            id = R.id.parkingOptionAmountTextView;
            TextView parkingOptionAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionAmountTextView == null) {
                break missingId;
            }
            id = R.id.parkingOptionsRecyclerView;
            RecyclerView parkingOptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (parkingOptionsRecyclerView == null) {
                break missingId;
            }
            // Reached only after all six parking-option views were found.
            id = R.id.vehicleSizeView;
            AddOnSelectorView vehicleSizeView = ViewBindings.findChildViewById(rootView, id);
            if (vehicleSizeView == null) {
                break missingId;
            }
            // The upgrade views are checked only after the parking-option group and the vehicle
            // size view were all present.
            id = R.id.addOnsLayout;
            ConstraintLayout addOnsLayout = ViewBindings.findChildViewById(rootView, id);
            if (addOnsLayout == null) {
                break missingId;
            }
            id = R.id.addOnsTitleTextView;
            TextView addOnsTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (addOnsTitleTextView == null) {
                break missingId;
            }
            id = R.id.addOnsAmountTextView;
            TextView addOnsAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (addOnsAmountTextView == null) {
                break missingId;
            }
            id = R.id.addOnsArrow;
            ImageView addOnsArrow = ViewBindings.findChildViewById(rootView, id);
            if (addOnsArrow == null) {
                break missingId;
            }
            id = R.id.addOnsRecyclerView;
            RecyclerView addOnsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (addOnsRecyclerView == null) {
                break missingId;
            }
            // The eight fee and credit lookups, from the group's layout to the credits amount,
            // follow the same break-on-null rule.
            id = R.id.feesAndCreditsLayout;
            LinearLayout feesAndCreditsLayout = ViewBindings.findChildViewById(rootView, id);
            if (feesAndCreditsLayout == null) {
                break missingId;
            }
            id = R.id.serviceFeeTitleTextView;
            TextView serviceFeeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (serviceFeeTitleTextView == null) {
                break missingId;
            }
            id = R.id.feesInfoButton;
            ImageView feesInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (feesInfoButton == null) {
                break missingId;
            }
            id = R.id.serviceFeeAmountTextView;
            TextView serviceFeeAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (serviceFeeAmountTextView == null) {
                break missingId;
            }
            id = R.id.goodwillCreditTitleTextView;
            TextView goodwillCreditTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (goodwillCreditTitleTextView == null) {
                break missingId;
            }
            id = R.id.goodwillFeeAmountTextView;
            TextView goodwillFeeAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (goodwillFeeAmountTextView == null) {
                break missingId;
            }
            id = R.id.creditsTitleTextView;
            TextView creditsTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (creditsTitleTextView == null) {
                break missingId;
            }
            id = R.id.creditsAmountTextView;
            TextView creditsAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (creditsAmountTextView == null) {
                break missingId;
            }
            // The promo code's four views are next; a missing one is reported before anything in
            // the memo or total groups.
            id = R.id.promoCodeButton;
            LinearLayout promoCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeButton == null) {
                break missingId;
            }
            id = R.id.promoCodeTitleTextView;
            TextView promoCodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeTitleTextView == null) {
                break missingId;
            }
            id = R.id.promoCodeTextView;
            TextView promoCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeTextView == null) {
                break missingId;
            }
            id = R.id.promoCodeAmountTextView;
            TextView promoCodeAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeAmountTextView == null) {
                break missingId;
            }
            // The memo views are checked before the total, so a layout lacking both a memo view
            // and the total amount is reported for the memo view.
            id = R.id.memoDivider;
            View memoDivider = ViewBindings.findChildViewById(rootView, id);
            if (memoDivider == null) {
                break missingId;
            }
            id = R.id.memoTitleTextView;
            TextView memoTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (memoTitleTextView == null) {
                break missingId;
            }
            id = R.id.memoEditText;
            EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
            if (memoEditText == null) {
                break missingId;
            }
            id = R.id.totalDivider;
            View totalDivider = ViewBindings.findChildViewById(rootView, id);
            if (totalDivider == null) {
                break missingId;
            }
            id = R.id.totalLabelTextView;
            TextView totalLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalLabelTextView == null) {
                break missingId;
            }
            id = R.id.totalAmountTextView;
            TextView totalAmountTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalAmountTextView == null) {
                break missingId;
            }
            // Reached only after all thirty lookups succeeded. Casting rootView still throws
            // ClassCastException if the layout's root is not a LinearLayout, even when every child
            // was found.
            return new CheckoutTotalSectionBinding((LinearLayout) rootView, parkingOptionLayout, parkingOptionHeader, parkingOptionTitleTextView, parkingOptionRequiredTextView, parkingOptionAmountTextView, parkingOptionsRecyclerView, vehicleSizeView, addOnsLayout, addOnsTitleTextView, addOnsAmountTextView, addOnsArrow, addOnsRecyclerView, feesAndCreditsLayout, serviceFeeTitleTextView, feesInfoButton, serviceFeeAmountTextView, goodwillCreditTitleTextView, goodwillFeeAmountTextView, creditsTitleTextView, creditsAmountTextView, promoCodeButton, promoCodeTitleTextView, promoCodeTextView, promoCodeAmountTextView, memoDivider, memoTitleTextView, memoEditText, totalDivider, totalLabelTextView, totalAmountTextView);
        }
        // getResourceName yields the full package:type/entry name of the failed id; it throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The LinearLayout return type lets callers use the root as a LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
