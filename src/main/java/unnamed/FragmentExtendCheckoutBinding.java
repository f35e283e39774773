/*
 * Gives typed access to the extend-checkout layout: location name and address, start and end date
 * and time texts, the extended time texts, promo and credit rows, amounts paid and due, the
 * payment method row, and the confirm button. inflate creates the tree and passes it to bind. bind
 * checks twenty child ids in a fixed order and throws on the first one that is missing. The root
 * view is exposed twice: once through getRoot and once as the public coordinator field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;

import com.lorvivik.extend.R;

/**
 * Binds the views of the fragment_extend_checkout layout.
 */
public final class FragmentExtendCheckoutBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    /**
     * The same object as rootView. bind casts the root itself into this field, so it has no id
     * lookup of its own.
     */
    public final CoordinatorLayout coordinator;
    public final TextView locationName;
    public final TextView locationAddress;
    public final TextView startTimeText;
    public final TextView startDateText;
    public final TextView endTimeText;
    public final TextView endDateText;
    public final TextView extendedTimeText;
    public final TextView extendedTimeQuantityText;
    /**
     * Typed as plain View, so callers get only View methods such as visibility without a cast. The
     * same holds for userCreditLayout and paymentMethodLayout.
     */
    public final View promoCodeLayout;
    public final TextView promoCodeText;
    public final TextView promoAmountText;
    public final View userCreditLayout;
    public final TextView userCreditText;
    public final TextView amountPaidText;
    public final TextView amountDueText;
    public final View paymentMethodLayout;
    public final ImageView paymentIcon;
    public final TextView paymentDescriptionText;
    public final TextView paymentSubtitleText;
    public final MaterialProgressButton confirmChangesButton;

    private FragmentExtendCheckoutBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator, TextView locationName, TextView locationAddress, TextView startTimeText, TextView startDateText, TextView endTimeText, TextView endDateText, TextView extendedTimeText, TextView extendedTimeQuantityText, View promoCodeLayout, TextView promoCodeText, TextView promoAmountText, View userCreditLayout, TextView userCreditText, TextView amountPaidText, TextView amountDueText, View paymentMethodLayout, ImageView paymentIcon, TextView paymentDescriptionText, TextView paymentSubtitleText, MaterialProgressButton confirmChangesButton) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.startTimeText = startTimeText;
        this.startDateText = startDateText;
        this.endTimeText = endTimeText;
        this.endDateText = endDateText;
        this.extendedTimeText = extendedTimeText;
        this.extendedTimeQuantityText = extendedTimeQuantityText;
        this.promoCodeLayout = promoCodeLayout;
        this.promoCodeText = promoCodeText;
        this.promoAmountText = promoAmountText;
        this.userCreditLayout = userCreditLayout;
        this.userCreditText = userCreditText;
        this.amountPaidText = amountPaidText;
        this.amountDueText = amountDueText;
        this.paymentMethodLayout = paymentMethodLayout;
        this.paymentIcon = paymentIcon;
        this.paymentDescriptionText = paymentDescriptionText;
        this.paymentSubtitleText = paymentSubtitleText;
        this.confirmChangesButton = confirmChangesButton;
    }

    /**
     * Inflates with the parent for layout parameters but attaches only when attachToParent is
     * true; a null parent in that case throws at addView. A layout lacking any of the twenty ids
     * fails inside bind.
     */
    public static FragmentExtendCheckoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_extend_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentExtendCheckoutBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so a break out of the labeled block leaves it
        // naming the view that returned null.
        int id;
        missingId: {
            // The root is cast before any child lookup. A root that is not a CoordinatorLayout
            // therefore throws ClassCastException immediately, unlike FragmentDriverHomeBinding,
            // which casts only when constructing.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = R.id.locationName;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }
            id = R.id.locationAddress;
            TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
            if (locationAddress == null) {
                break missingId;
            }
            id = R.id.startTimeText;
            TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
            if (startTimeText == null) {
                break missingId;
            }
            id = R.id.startDateText;
            TextView startDateText = ViewBindings.findChildViewById(rootView, id);
            if (startDateText == null) {
                break missingId;
            }
            id = R.id.endTimeText;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) {
                break missingId;
            }
            id = R.id.endDateText;
            TextView endDateText = ViewBindings.findChildViewById(rootView, id);
            if (endDateText == null) {
                break missingId;
            }
            id = R.id.extendedTimeText;
            TextView extendedTimeText = ViewBindings.findChildViewById(rootView, id);
            if (extendedTimeText == null) {
                break missingId;
            }
            id = R.id.extendedTimeQuantityText;
            TextView extendedTimeQuantityText = ViewBindings.findChildViewById(rootView, id);
            if (extendedTimeQuantityText == null) {
                break missingId;
            }
            // The row container is looked up separately from its text views, and both must exist.
            // A layout that drops the row but keeps its texts still fails here.
            id = R.id.promoCodeLayout;
            View promoCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeLayout == null) {
                break missingId;
            }
            id = R.id.promoCodeText;
            TextView promoCodeText = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeText == null) {
                break missingId;
            }
            // Example: if everything up to promoCodeText is found but this lookup returns null,
            // break runs with id equal to R.id.promoAmountText. The message names promoAmountText,
            // and later ids such as confirmChangesButton are never checked.
            id = R.id.promoAmountText;
            TextView promoAmountText = ViewBindings.findChildViewById(rootView, id);
            if (promoAmountText == null) {
                break missingId;
            }
            id = R.id.userCreditLayout;
            View userCreditLayout = ViewBindings.findChildViewById(rootView, id);
            if (userCreditLayout == null) {
                break missingId;
            }
            id = R.id.userCreditText;
            TextView userCreditText = ViewBindings.findChildViewById(rootView, id);
            if (userCreditText == null) {
                break missingId;
            }
            id = R.id.amountPaidText;
            TextView amountPaidText = ViewBindings.findChildViewById(rootView, id);
            if (amountPaidText == null) {
                break missingId;
            }
            id = R.id.amountDueText;
            TextView amountDueText = ViewBindings.findChildViewById(rootView, id);
            if (amountDueText == null) {
                break missingId;
            }
            id = R.id.paymentMethodLayout;
            View paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLayout == null) {
                break missingId;
            }
            id = R.id.paymentIcon;
            ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
            if (paymentIcon == null) {
                break missingId;
            }
            id = R.id.paymentDescriptionText;
            TextView paymentDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (paymentDescriptionText == null) {
                break missingId;
            }
            id = R.id.paymentSubtitleText;
            TextView paymentSubtitleText = ViewBindings.findChildViewById(rootView, id);
            if (paymentSubtitleText == null) {
                break missingId;
            }
            id = R.id.confirmChangesButton;
            // The generic lookup inserts a cast to MaterialProgressButton, so the same id placed
            // on another widget class throws ClassCastException here rather than failing the null
            // check.
            MaterialProgressButton confirmChangesButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmChangesButton == null) {
                break missingId;
            }
            // Arguments are positional and most share TextView. Keep them in step with the
            // constructor, because swapped TextViews compile but bind the wrong fields. rootView
            // is cast a second time here and is also passed as coordinator.
            return new FragmentExtendCheckoutBinding((CoordinatorLayout) rootView, coordinator, locationName, locationAddress, startTimeText, startDateText, endTimeText, endDateText, extendedTimeText, extendedTimeQuantityText, promoCodeLayout, promoCodeText, promoAmountText, userCreditLayout, userCreditText, amountPaidText, amountDueText, paymentMethodLayout, paymentIcon, paymentDescriptionText, paymentSubtitleText, confirmChangesButton);
        }
        // Always the id whose lookup returned null, since every path that leaves the block without
        // returning is a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
