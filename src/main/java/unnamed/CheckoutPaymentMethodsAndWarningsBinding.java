/*
 * Wraps the checkout_payment_methods_and_warnings view tree and keeps final references to its
 * payment-method title, PaymentMethodView and three text views. inflate builds the tree and passes
 * its root to bind. bind looks each view up by id, in field order, and either builds the binding
 * or throws on the first one that is absent. getRoot returns the root those lookups started from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldezo.driverApp.core.ui.PaymentMethodView;
import com.lorvivik.checkout.R;

/**
 * Binds the checkout_payment_methods_and_warnings layout: the payment method and the booking's terms.
 */
public final class CheckoutPaymentMethodsAndWarningsBinding implements ViewBinding {

    /**
     * Private and reachable only through getRoot; it holds the same view that was passed to bind,
     * cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView paymentMethodTitleTextView;

    public final PaymentMethodView paymentMethodView;

    public final TextView cancellationTextView;

    public final TextView oneTimeEntryTextView;

    public final TextView secureCheckoutTextView;

    private CheckoutPaymentMethodsAndWarningsBinding(LinearLayout rootView, TextView paymentMethodTitleTextView, PaymentMethodView paymentMethodView, TextView cancellationTextView, TextView oneTimeEntryTextView, TextView secureCheckoutTextView) {
        this.rootView = rootView;
        this.paymentMethodTitleTextView = paymentMethodTitleTextView;
        this.paymentMethodView = paymentMethodView;
        this.cancellationTextView = cancellationTextView;
        this.oneTimeEntryTextView = oneTimeEntryTextView;
        this.secureCheckoutTextView = secureCheckoutTextView;
    }

    public static CheckoutPaymentMethodsAndWarningsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so parent only lends layout parameters
        // and the call returns the layout's own root. It is then added by hand when asked, so
        // parent must be non-null if attachToParent is true.
        View root = layoutInflater.inflate(R.layout.checkout_payment_methods_and_warnings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutPaymentMethodsAndWarningsBinding bind(View rootView) {
        // Declared outside the labelled block so that, after a break, id still holds the id whose
        // lookup came back null.
        int id;
        missingId: {
            // Lookups run in field order. If both the title and the secure-checkout view are
            // absent, the title's name is the one reported.
            id = R.id.paymentMethodTitleTextView;
            TextView paymentMethodTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTitleTextView == null) {
                break missingId;
            }
            id = R.id.paymentMethodView;
            PaymentMethodView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodView == null) {
                break missingId;
            }
            id = R.id.cancellationTextView;
            TextView cancellationTextView = ViewBindings.findChildViewById(rootView, id);
            if (cancellationTextView == null) {
                break missingId;
            }
            id = R.id.oneTimeEntryTextView;
            TextView oneTimeEntryTextView = ViewBindings.findChildViewById(rootView, id);
            if (oneTimeEntryTextView == null) {
                break missingId;
            }
            id = R.id.secureCheckoutTextView;
            TextView secureCheckoutTextView = ViewBindings.findChildViewById(rootView, id);
            if (secureCheckoutTextView == null) {
                break missingId;
            }
            // Reached only when all five lookups are non-null; the cast throws ClassCastException
            // if the tree's root is not a LinearLayout.
            return new CheckoutPaymentMethodsAndWarningsBinding((LinearLayout) rootView, paymentMethodTitleTextView, paymentMethodView, cancellationTextView, oneTimeEntryTextView, secureCheckoutTextView);
        }
        // getResourceName gives the full package:type/entry name of that id, so the message points
        // at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
