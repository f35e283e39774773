/*
 * Binds the four child views of a merge layout that inflates straight into a parent view. inflate
 * adds the layout's children to the given parent and then hands that parent to bind. bind looks up
 * each view by id in turn and returns a binding only if all four are found. If any is missing, it
 * throws a NullPointerException naming that view's resource. getRoot returns the parent, because
 * the layout has no root view of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the payment_method_view layout (a <merge> inflated into its parent, which is the root).
 */
public final class PaymentMethodViewBinding implements ViewBinding {

    /**
     * The parent the layout merged into, not a view of the layout itself.
     */
    private final View rootView;

    public final TextView editTextView;
    public final TextView paymentMethodDescriptionTextView;
    public final ImageView paymentMethodImageView;
    public final TextView paymentMethodTitleTextView;

    private PaymentMethodViewBinding(View rootView, TextView editTextView, TextView paymentMethodDescriptionTextView, ImageView paymentMethodImageView, TextView paymentMethodTitleTextView) {
        this.rootView = rootView;
        this.editTextView = editTextView;
        this.paymentMethodDescriptionTextView = paymentMethodDescriptionTextView;
        this.paymentMethodImageView = paymentMethodImageView;
        this.paymentMethodTitleTextView = paymentMethodTitleTextView;
    }

    public static PaymentMethodViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A merge layout has no root of its own, so it can only be inflated into an existing
        // parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a root attaches the merge layout's children directly to the parent, so
        // the bind call below searches the parent for them.
        layoutInflater.inflate(R.layout.payment_method_view, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static PaymentMethodViewBinding bind(View rootView) {
        // Each lookup sets id before it runs, so a break still holds the id that failed; e.g. with
        // editTextView found but the description absent, id is
        // R.id.paymentMethodDescriptionTextView.
        int id;
        missingId: {
            id = R.id.editTextView;
            TextView editTextView = ViewBindings.findChildViewById(rootView, id);
            if (editTextView == null) {
                break missingId;
            }
            id = R.id.paymentMethodDescriptionTextView;
            TextView paymentMethodDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodDescriptionTextView == null) {
                break missingId;
            }
            id = R.id.paymentMethodImageView;
            ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodImageView == null) {
                break missingId;
            }
            id = R.id.paymentMethodTitleTextView;
            TextView paymentMethodTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTitleTextView == null) {
                break missingId;
            }
            // Reached only when all four lookups found their view.
            return new PaymentMethodViewBinding(rootView, editTextView, paymentMethodDescriptionTextView, paymentMethodImageView, paymentMethodTitleTextView);
        }
        // getResourceName gives the package:type/entry form, so the message names the missing view
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
