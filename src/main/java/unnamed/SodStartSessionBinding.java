/*
 * Gives typed access to the start-on-demand screen's views. inflate builds the tree and passes its
 * root to bind, which looks up eleven ids in a fixed order. bind hands two of the found views to
 * nested bindings: SodFacilityCardBinding for the location card and SodSignInListItemBinding for
 * the sign-in row. It then builds the binding through the private constructor. A missing id breaks
 * out of the lookups and becomes a NullPointerException carrying its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.frictionfree.sod.OfflineBannerView;
import com.eldezo.driverApp.frictionfree.ui.VerifyPhoneView;
import com.lorvivik.R;

/**
 * Binds the views of the sod_start_session layout (the start-on-demand screen).
 */
public final class SodStartSessionBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final FacilityCollapsingAppBarLayout collapsingAppBar;

    public final OfflineBannerView offlineBanner;

    /**
     * This is the location card's binding rather than a view, and its name, address and scan code
     * views are reached through it.
     */
    public final SodFacilityCardBinding facilityCardView;

    /**
     * Its root is the row itself, reached through getRoot().
     */
    public final SodSignInListItemBinding signInListItem;

    public final VerifyPhoneView verifyPhoneView;

    public final TextView validationStepsHeader;

    public final RecyclerView validationStepsRecycler;

    public final View validationStepsDivider;

    /**
     * The container is bound apart from disclaimersTitle and disclaimersText, so all three must be
     * in the layout.
     */
    public final LinearLayout disclaimersContainer;

    public final TextView disclaimersTitle;

    public final TextView disclaimersText;

    private SodStartSessionBinding(CoordinatorLayout rootView, FacilityCollapsingAppBarLayout collapsingAppBar, OfflineBannerView offlineBanner, SodFacilityCardBinding facilityCardView, SodSignInListItemBinding signInListItem, VerifyPhoneView verifyPhoneView, TextView validationStepsHeader, RecyclerView validationStepsRecycler, View validationStepsDivider, LinearLayout disclaimersContainer, TextView disclaimersTitle, TextView disclaimersText) {
        this.rootView = rootView;
        this.collapsingAppBar = collapsingAppBar;
        this.offlineBanner = offlineBanner;
        this.facilityCardView = facilityCardView;
        this.signInListItem = signInListItem;
        this.verifyPhoneView = verifyPhoneView;
        this.validationStepsHeader = validationStepsHeader;
        this.validationStepsRecycler = validationStepsRecycler;
        this.validationStepsDivider = validationStepsDivider;
        this.disclaimersContainer = disclaimersContainer;
        this.disclaimersTitle = disclaimersTitle;
        this.disclaimersText = disclaimersText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent only lends layout params at inflation. The root joins it afterwards if attachToParent
     * is true, and parent must then be non-null.
     */
    public static SodStartSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sod_start_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SodStartSessionBinding bind(View rootView) {
        // Tracks the id being looked up, so that the throw after the block can name the one that
        // was missing.
        int id;
        missingId: {
            id = R.id.collapsingAppBar;
            FacilityCollapsingAppBarLayout collapsingAppBar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingAppBar == null) {
                break missingId;
            }
            id = R.id.offlineBanner;
            OfflineBannerView offlineBanner = ViewBindings.findChildViewById(rootView, id);
            if (offlineBanner == null) {
                break missingId;
            }
            id = R.id.facilityCardView;
            // Found as a plain View and passed to the nested binding, which looks up the card's
            // own four children.
            View facilityCardViewView = ViewBindings.findChildViewById(rootView, id);
            if (facilityCardViewView == null) {
                break missingId;
            }
            // A child missing inside the card throws from SodFacilityCardBinding.bind with the
            // child's name, before this method checks signInListItem.
            SodFacilityCardBinding facilityCardView = SodFacilityCardBinding.bind(facilityCardViewView);
            id = R.id.signInListItem;
            View signInListItemView = ViewBindings.findChildViewById(rootView, id);
            if (signInListItemView == null) {
                break missingId;
            }
            // Throws ClassCastException if the row's view is not a TextView; the view is never
            // null here, because the check above has already passed.
            SodSignInListItemBinding signInListItem = SodSignInListItemBinding.bind(signInListItemView);
            id = R.id.verifyPhoneView;
            VerifyPhoneView verifyPhoneView = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneView == null) {
                break missingId;
            }
            id = R.id.validationStepsHeader;
            TextView validationStepsHeader = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsHeader == null) {
                break missingId;
            }
            id = R.id.validationStepsRecycler;
            RecyclerView validationStepsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsRecycler == null) {
                break missingId;
            }
            id = R.id.validationStepsDivider;
            View validationStepsDivider = ViewBindings.findChildViewById(rootView, id);
            if (validationStepsDivider == null) {
                break missingId;
            }
            id = R.id.disclaimersContainer;
            LinearLayout disclaimersContainer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersContainer == null) {
                break missingId;
            }
            id = R.id.disclaimersTitle;
            TextView disclaimersTitle = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersTitle == null) {
                break missingId;
            }
            id = R.id.disclaimersText;
            TextView disclaimersText = ViewBindings.findChildViewById(rootView, id);
            if (disclaimersText == null) {
                break missingId;
            }
            // Reached only when all eleven lookups have succeeded; the cast throws
            // ClassCastException if the root is not a CoordinatorLayout.
            return new SodStartSessionBinding((CoordinatorLayout) rootView, collapsingAppBar, offlineBanner, facilityCardView, signInListItem, verifyPhoneView, validationStepsHeader, validationStepsRecycler, validationStepsDivider, disclaimersContainer, disclaimersTitle, disclaimersText);
        }
        // For example, if verifyPhoneView is absent, the first four lookups pass, id holds
        // R.id.verifyPhoneView, and getResourceName gives its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
