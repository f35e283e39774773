/*
 * Wraps the views of the running-session screen so that callers reach each one through a typed
 * final field instead of looking it up. inflate builds the view tree and hands its root to bind.
 * bind looks up the required children by id in a fixed order, binds the count-down card through
 * SodCountDownCardBinding, and only then calls the private constructor. A missing view stops the
 * lookups and is reported by its resource name. getRoot returns the CoordinatorLayout that bind
 * was given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.core.ui.PaymentMethodView;
import com.eldezo.driverApp.frictionfree.promo.ui.PromoCodeOrValidateView;
import com.eldezo.driverApp.frictionfree.sod.OfflineBannerView;
import com.eldezo.driverApp.frictionfree.ui.PricingSummaryView;
import com.lorvivik.R;

/**
 * Binds the views of the sod_active_session layout (a running start-on-demand session).
 */
public final class SodActiveSessionBinding implements ViewBinding {

    /**
     * This is the view bind was called with; the cast in bind means the layout's root must be a
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final FacilityCollapsingAppBarLayout appBarLayout;

    public final OfflineBannerView offlineBanner;

    public final PricingSummaryView totalView;

    /**
     * This is the card's own binding rather than a view, so its timer, scan code image and
     * estimate button are reached through it.
     */
    public final SodCountDownCardBinding countDownCardView;

    public final PaymentMethodView paymentMethodView;

    public final PromoCodeOrValidateView promoCodeOrValidateView;

    public final TextView validationStepsTitle;

    public final RecyclerView validationStepsRecyclerView;

    public final View validationStepsDivider;

    public final TextView disclaimersTitleTextView;

    public final View disclaimersDivider;

    public final TextView disclaimersTextView;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the final fields is null.
     */
    private SodActiveSessionBinding(CoordinatorLayout rootView, FacilityCollapsingAppBarLayout appBarLayout, OfflineBannerView offlineBanner, PricingSummaryView totalView, SodCountDownCardBinding countDownCardView, PaymentMethodView paymentMethodView, PromoCodeOrValidateView promoCodeOrValidateView, TextView validationStepsTitle, RecyclerView validationStepsRecyclerView, View validationStepsDivider, TextView disclaimersTitleTextView, View disclaimersDivider, TextView disclaimersTextView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.offlineBanner = offlineBanner;
        this.totalView = totalView;
        this.countDownCardView = countDownCardView;
        this.paymentMethodView = paymentMethodView;
        this.promoCodeOrValidateView = promoCodeOrValidateView;
        this.validationStepsTitle = validationStepsTitle;
        this.validationStepsRecyclerView = validationStepsRecyclerView;
        this.validationStepsDivider = validationStepsDivider;
        this.disclaimersTitleTextView = disclaimersTitleTextView;
        this.disclaimersDivider = disclaimersDivider;
        this.disclaimersTextView = disclaimersTextView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed with attachToRoot false so that it only supplies layout params to the
     * inflated root. The root is added by hand when attachToParent is true, and parent must then
     * be non-null or addView throws.
     */
    public static SodActiveSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sod_active_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SodActiveSessionBinding bind(View rootView) {
        // Holds the id currently being looked up, so that after a lookup fails and breaks out of
        // the block it still names the missing view.
        int id;
        // This is a labelled block: every null lookup breaks out to the throw below, and reaching
        // the return means all twelve views were found.
        missingId: {
            id = R.id.appBarLayout;
            FacilityCollapsingAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.offlineBanner;
            OfflineBannerView offlineBanner = ViewBindings.findChildViewById(rootView, id);
            if (offlineBanner == null) {
                break missingId;
            }
            id = R.id.totalView;
            PricingSummaryView totalView = ViewBindings.findChildViewById(rootView, id);
            if (totalView == null) {
                break missingId;
            }
            id = R.id.countDownCardView;
            // Looked up as a plain View because only its children are typed, by the nested
            // binding.
            View countDownCardViewView = ViewBindings.findChildViewById(rootView, id);
            if (countDownCardViewView == null) {
                break missingId;
            }
            // A view missing inside the card throws from SodCountDownCardBinding.bind itself,
            // naming the card's child, and this method's later lookups never run.
            SodCountDownCardBinding countDownCardView = SodCountDownCardBinding.bind(countDownCardViewView);
            id = R.id.paymentMethodView;
            PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodView == null) {
                break missingId;
            }
            id = R.id.promoCodeOrValidateView;
            PromoCodeOrValidateView promoCodeOrValidateView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeOrValidateView == null) {
                break missingId;
            }
            id = R.id.validationStepsTitle;
            TextView validationStepsTitle = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsTitle == null) {
                break missingId;
            }
            id = R.id.validationStepsRecyclerView;
            RecyclerView validationStepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsRecyclerView == null) {
                break missingId;
            }
            id = R.id.validationStepsDivider;
            View validationStepsDivider = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsDivider == null) {
                break missingId;
            }
            id = R.id.disclaimersTitleTextView;
            TextView disclaimersTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersTitleTextView == null) {
                break missingId;
            }
            id = R.id.disclaimersDivider;
            View disclaimersDivider = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersDivider == null) {
                break missingId;
            }
            id = R.id.disclaimersTextView;
            TextView disclaimersTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersTextView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root given to bind is not a
            // CoordinatorLayout.
            return new SodActiveSessionBinding((CoordinatorLayout) rootView, appBarLayout, offlineBanner, totalView, countDownCardView, paymentMethodView, promoCodeOrValidateView, validationStepsTitle, validationStepsRecyclerView, validationStepsDivider, disclaimersTitleTextView, disclaimersDivider, disclaimersTextView);
        }
        // Reached only through a break. For example, if totalView is absent, the first two lookups
        // pass, id holds R.id.totalView, and the message carries its full package:type/entry
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
