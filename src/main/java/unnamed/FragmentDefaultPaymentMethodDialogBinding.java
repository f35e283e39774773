/*
 * Gives typed access to a dialog layout that holds a close button and a list of payment methods.
 * inflate builds the view tree and always passes it to bind; callers that already have the
 * inflated view can call bind directly. bind fails fast if either child is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.paymentmethods.R;

/**
 * Binds views from the fragment_default_payment_method_dialog layout: the close button and the
 * list of payment methods.
 */
public final class FragmentDefaultPaymentMethodDialogBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView closeButton;
    public final RecyclerView recyclerView;

    private FragmentDefaultPaymentMethodDialogBinding(LinearLayout rootView, ImageView closeButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

    /**
     * Looks up the close button first and the list second. id always holds the id of the lookup in
     * progress, so the shared throw names whichever view returned null. A root that is not a
     * LinearLayout throws ClassCastException, but only after both children have been found.
     */
    public static FragmentDefaultPaymentMethodDialogBinding bind(View view) {
        int id = R.id.closeButton;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                return new FragmentDefaultPaymentMethodDialogBinding((LinearLayout) view, closeButton, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentDefaultPaymentMethodDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters. The root is
        // added to the parent only when attachToParent is true, and in that case a null parent
        // throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(R.layout.fragment_default_payment_method_dialog, viewGroup, false);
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
