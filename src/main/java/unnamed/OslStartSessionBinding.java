/*
 * Binds the start session screen's CoordinatorLayout and sixteen child views found by id. Two of
 * them are wrapped in nested bindings: the facility card and the vehicle and payment method block,
 * each bound by its own bind method on the view found here. Every lookup goes through required, so
 * the first absent id in argument order ends binding with a NullPointerException naming it.
 * inflate creates the layout unattached and adds it to the parent if asked before binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.core.ui.ResponsiveScrollView;
import com.eldezo.driverApp.core.ui.SlideToActView;
import com.eldezo.driverApp.core.ui.purchaseoption.AddOnSelectorView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the osl_start_session layout (an on-street or lot session's rates, add-ons, vehicle and
 * payment method, and the purchase slider), whose root is the CoordinatorLayout selectRateCoordinatorLayout.
 */
public final class OslStartSessionBinding implements ViewBinding {

    /**
     * Returned by getRoot as a CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * The root again under its layout id; the constructor sets it to the same object as rootView.
     */
    public final CoordinatorLayout selectRateCoordinatorLayout;
    public final FacilityCollapsingAppBarLayout appBarLayout;
    public final ResponsiveScrollView scrollView;
    public final ConstraintLayout constraintLayout;
    /**
     * A nested binding rather than a view; its fields reach the card's text views.
     */
    public final OslFacilityCardBinding facilityCardView;
    public final TextView selectPayAsYouGoTextView;
    public final ImageButton infoButton;
    public final TextView youCanChangeThisRateTextView;
    public final RecyclerView ratesRecyclerView;
    public final TextView needToKnowTextView;
    public final TextView needToKnowDescriptionTextView;
    public final AddOnSelectorView vehicleSizeView;
    public final TextView optionalAddOnsTitle;
    public final RecyclerView optionalAddOnsRecyclerView;
    /**
     * Also a nested binding, over the vehicle and payment method block.
     */
    public final OslVehicleAndPaymentMethodBinding vehicleAndPaymentMethodView;
    public final FrameLayout sliderContainer;
    public final SlideToActView slider;

    private OslStartSessionBinding(CoordinatorLayout rootView, FacilityCollapsingAppBarLayout appBarLayout,
            ResponsiveScrollView scrollView, ConstraintLayout constraintLayout, OslFacilityCardBinding facilityCardView,
            TextView selectPayAsYouGoTextView, ImageButton infoButton, TextView youCanChangeThisRateTextView,
            RecyclerView ratesRecyclerView, TextView needToKnowTextView, TextView needToKnowDescriptionTextView,
            AddOnSelectorView vehicleSizeView, TextView optionalAddOnsTitle, RecyclerView optionalAddOnsRecyclerView,
            OslVehicleAndPaymentMethodBinding vehicleAndPaymentMethodView, FrameLayout sliderContainer, SlideToActView slider) {
        this.rootView = rootView;
        this.selectRateCoordinatorLayout = rootView;
        this.appBarLayout = appBarLayout;
        this.scrollView = scrollView;
        this.constraintLayout = constraintLayout;
        this.facilityCardView = facilityCardView;
        this.selectPayAsYouGoTextView = selectPayAsYouGoTextView;
        this.infoButton = infoButton;
        this.youCanChangeThisRateTextView = youCanChangeThisRateTextView;
        this.ratesRecyclerView = ratesRecyclerView;
        this.needToKnowTextView = needToKnowTextView;
        this.needToKnowDescriptionTextView = needToKnowDescriptionTextView;
        this.vehicleSizeView = vehicleSizeView;
        this.optionalAddOnsTitle = optionalAddOnsTitle;
        this.optionalAddOnsRecyclerView = optionalAddOnsRecyclerView;
        this.vehicleAndPaymentMethodView = vehicleAndPaymentMethodView;
        this.sliderContainer = sliderContainer;
        this.slider = slider;
    }

    /**
     * Package-private so the nested bindings can reuse it. The generic return type lets each call
     * site take the type of the field it fills, so a view of the wrong type fails with
     * ClassCastException at that argument.
     */
    static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static OslStartSessionBinding bind(View view) {
        // Java evaluates arguments left to right, so lookups follow constructor order. The nested
        // bindings are built, and may throw, before the later views are looked up.
        return new OslStartSessionBinding((CoordinatorLayout) view, required(view, R.id.appBarLayout),
                required(view, R.id.scrollView), required(view, R.id.constraintLayout),
                OslFacilityCardBinding.bind(required(view, R.id.facilityCardView)),
                required(view, R.id.selectPayAsYouGoTextView), required(view, R.id.infoButton),
                required(view, R.id.youCanChangeThisRateTextView), required(view, R.id.ratesRecyclerView),
                required(view, R.id.needToKnowTextView), required(view, R.id.needToKnowDescriptionTextView),
                required(view, R.id.vehicleSizeView), required(view, R.id.optionalAddOnsTitle),
                required(view, R.id.optionalAddOnsRecyclerView),
                OslVehicleAndPaymentMethodBinding.bind(required(view, R.id.vehicleAndPaymentMethodView)),
                required(view, R.id.sliderContainer), required(view, R.id.slider));
    }

    public static OslStartSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching so bind gets the CoordinatorLayout itself. viewGroup may be
        // null only when attachToParent is false.
        View inflate = layoutInflater.inflate(R.layout.osl_start_session, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
