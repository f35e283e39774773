/*
 * Gathers the screen's views into public fields, including a nested binding for the session card.
 * bind resolves each id through the required helper, which throws on the first absent view. It
 * wraps the sessionCard view in ActiveSessionCardBinding.bind, so the card's own children are
 * checked as well. inflate builds the layout and hands its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.FacilityCollapsingAppBarLayout;
import com.eldezo.driverApp.frictionfree.ui.PricingSummaryView;
import com.eldezo.driverApp.frictionfree.ui.ValidateParkingView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the active_session layout (an active on-street or lot session), whose root is
 * a vertical LinearLayout.
 */
public final class ActiveSessionBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final FacilityCollapsingAppBarLayout appBarLayout;
    public final TextView ticketIdText;
    /**
     * Holds the card's binding rather than a view; it is built from the sessionCard view, so the
     * card's controls are reached through its fields.
     */
    public final ActiveSessionCardBinding sessionCard;
    public final LinearLayout notificationsWarningView;
    public final TextView reminderText;
    public final Button turnOnNotificationsButton;
    public final LinearLayout vehicleContainer;
    public final TextView vehicleTitleText;
    public final TextView vehicleDescriptionText;
    public final ValidateParkingView validationView;
    public final PricingSummaryView pricingDetailsView;
    public final View disclaimerDivider;
    public final TextView disclaimerText;

    private ActiveSessionBinding(LinearLayout rootView, FacilityCollapsingAppBarLayout appBarLayout, TextView ticketIdText,
            ActiveSessionCardBinding sessionCard, LinearLayout notificationsWarningView, TextView reminderText,
            Button turnOnNotificationsButton, LinearLayout vehicleContainer, TextView vehicleTitleText,
            TextView vehicleDescriptionText, ValidateParkingView validationView, PricingSummaryView pricingDetailsView,
            View disclaimerDivider, TextView disclaimerText) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.ticketIdText = ticketIdText;
        this.sessionCard = sessionCard;
        this.notificationsWarningView = notificationsWarningView;
        this.reminderText = reminderText;
        this.turnOnNotificationsButton = turnOnNotificationsButton;
        this.vehicleContainer = vehicleContainer;
        this.vehicleTitleText = vehicleTitleText;
        this.vehicleDescriptionText = vehicleDescriptionText;
        this.validationView = validationView;
        this.pricingDetailsView = pricingDetailsView;
        this.disclaimerDivider = disclaimerDivider;
        this.disclaimerText = disclaimerText;
    }

    /**
     * T is inferred from the constructor parameter each call feeds, so each lookup yields the
     * exact view type without a written cast.
     */
    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        // An absent view fails at once, naming its resource, instead of leaving a null field for
        // later code to trip over.
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    /**
     * Java evaluates arguments left to right, so lookups run in constructor order and the first
     * absent id in that order is the one reported. The card's children are checked inside
     * ActiveSessionCardBinding.bind before the later ids of this layout.
     */
    public static ActiveSessionBinding bind(View view) {
        return new ActiveSessionBinding((LinearLayout) view, required(view, R.id.appBarLayout),
                required(view, R.id.ticketIdText), ActiveSessionCardBinding.bind(required(view, R.id.sessionCard)),
                required(view, R.id.notificationsWarningView), required(view, R.id.reminderText),
                required(view, R.id.turnOnNotificationsButton), required(view, R.id.vehicleContainer),
                required(view, R.id.vehicleTitleText), required(view, R.id.vehicleDescriptionText),
                required(view, R.id.validationView), required(view, R.id.pricingDetailsView),
                required(view, R.id.disclaimerDivider), required(view, R.id.disclaimerText));
    }

    public static ActiveSessionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached so bind gets the layout's own root. It is added to viewGroup
        // afterwards only when attachToParent is true, which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.active_session, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
