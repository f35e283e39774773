/*
 * Binds the payment_methods layout, whose root is a ConstraintLayout holding the list, the
 * empty-list view and two buttons. inflate creates the layout without attaching it, adds it to the
 * parent when asked, then passes it to bind. bind looks up the four ids in a nested order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.paymentmethods.R;

/**
 * Binds views from the payment_methods layout: the list, the empty-list view, and the select-default
 * and add buttons.
 */
public final class PaymentMethodsBinding implements ViewBinding {

    /**
     * Taken from the view passed to bind by a cast, which throws ClassCastException if that view
     * is not a ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final Button btnAddPaymentMethodFooter;
    public final Button btnSelectDefault;
    public final LinearLayout llNoCards;
    public final RecyclerView rvPaymentMethods;

    private PaymentMethodsBinding(ConstraintLayout rootView, Button btnAddPaymentMethodFooter, Button btnSelectDefault, LinearLayout llNoCards, RecyclerView rvPaymentMethods) {
        this.rootView = rootView;
        this.btnAddPaymentMethodFooter = btnAddPaymentMethodFooter;
        this.btnSelectDefault = btnSelectDefault;
        this.llNoCards = llNoCards;
        this.rvPaymentMethods = rvPaymentMethods;
    }

    public static PaymentMethodsBinding bind(View view) {
        // id is updated before each lookup, so the throw below names the lookup that failed.
        int id = R.id.btnAddPaymentMethodFooter;
        Button btnAddPaymentMethodFooter = (Button) ViewBindings.findChildViewById(view, id);
        if (btnAddPaymentMethodFooter != null) {
            id = R.id.btnSelectDefault;
            Button btnSelectDefault = (Button) ViewBindings.findChildViewById(view, id);
            if (btnSelectDefault != null) {
                id = R.id.llNoCards;
                LinearLayout llNoCards = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (llNoCards != null) {
                    id = R.id.rvPaymentMethods;
                    RecyclerView rvPaymentMethods = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (rvPaymentMethods != null) {
                        return new PaymentMethodsBinding((ConstraintLayout) view, btnAddPaymentMethodFooter, btnSelectDefault, llNoCards, rvPaymentMethods);
                    }
                }
            }
        }
        // Reached only after a failed lookup, since every success path returns.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static PaymentMethodsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still applies the parent's layout params; viewGroup
        // must be non-null when attachToParent is true, because it is added to below.
        View inflate = layoutInflater.inflate(R.layout.payment_methods, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
