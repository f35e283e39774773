/*
 * Holds typed references to the views of the failed_payment layout. inflate builds the layout
 * detached, adds it to the parent only when asked, and binds its root. bind fetches each view
 * through required, which throws on the first view the layout lacks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.eldezo.driverApp.frictionfree.failed.PaymentMethodCardView;
import com.eldezo.driverApp.frictionfree.ui.PricingSummaryView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the failed_payment layout (a ticket whose payment failed), whose root is the
 * failedPaymentCoordinator CoordinatorLayout.
 */
public final class FailedPaymentBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    /**
     * Holds the same object as rootView. The constructor sets both from the root, so no lookup is
     * made for it.
     */
    public final CoordinatorLayout failedPaymentCoordinator;
    public final Button closeButton;
    public final TextView sellerText;
    public final TextView nameText;
    public final TextView addressText;
    public final TextView ticketNumberText;
    public final PricingSummaryView pricingSummaryView;
    public final PaymentMethodCardView paymentMethodView;
    public final TextView paymentTypeLabel;
    public final TextView paymentValue;
    public final FrameLayout updateCardContainer;
    public final MaterialProgressButton updateCardButton;

    private FailedPaymentBinding(CoordinatorLayout rootView, Button closeButton, TextView sellerText, TextView nameText,
            TextView addressText, TextView ticketNumberText, PricingSummaryView pricingSummaryView,
            PaymentMethodCardView paymentMethodView, TextView paymentTypeLabel, TextView paymentValue,
            FrameLayout updateCardContainer, MaterialProgressButton updateCardButton) {
        this.rootView = rootView;
        this.failedPaymentCoordinator = rootView;
        this.closeButton = closeButton;
        this.sellerText = sellerText;
        this.nameText = nameText;
        this.addressText = addressText;
        this.ticketNumberText = ticketNumberText;
        this.pricingSummaryView = pricingSummaryView;
        this.paymentMethodView = paymentMethodView;
        this.paymentTypeLabel = paymentTypeLabel;
        this.paymentValue = paymentValue;
        this.updateCardContainer = updateCardContainer;
        this.updateCardButton = updateCardButton;
    }

    /**
     * One lookup serves every view. T is inferred from the constructor parameter being filled, so
     * a view of the wrong type fails with ClassCastException at the call, not inside the lookup.
     */
    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            // The message names the missing view's full resource name, for example the update
            // button's name when only that view is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static FailedPaymentBinding bind(View view) {
        // Java evaluates the arguments left to right. The root cast therefore comes before any
        // lookup, and the lookups run in parameter order, so the first absent view is the one
        // reported.
        return new FailedPaymentBinding((CoordinatorLayout) view, required(view, R.id.closeButton),
                required(view, R.id.sellerText), required(view, R.id.nameText), required(view, R.id.addressText),
                required(view, R.id.ticketNumberText), required(view, R.id.pricingSummaryView),
                required(view, R.id.paymentMethodView), required(view, R.id.paymentTypeLabel),
                required(view, R.id.paymentValue), required(view, R.id.updateCardContainer),
                required(view, R.id.updateCardButton));
    }

    public static FailedPaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, the call returns the layout's own root, which bind expects;
        // attaching is done by hand afterwards.
        View inflate = layoutInflater.inflate(R.layout.failed_payment, viewGroup, false);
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
