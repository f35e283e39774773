/*
 * Holds the views of the google_pay_button layout: the FrameLayout root, the pay button frame, its
 * text and a progress bar. inflate builds the layout, adds it to the parent only when asked, then
 * hands the root to bind. bind looks each view up by id in a fixed order and either returns the
 * binding or throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the google_pay_button layout.
 */
public final class GooglePayButtonBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout payButton;
    public final TextView payButtonContent;
    public final ProgressBar progressIndicator;

    private GooglePayButtonBinding(FrameLayout rootView, FrameLayout payButton, TextView payButtonContent, ProgressBar progressIndicator) {
        this.rootView = rootView;
        this.payButton = payButton;
        this.payButtonContent = payButtonContent;
        this.progressIndicator = progressIndicator;
    }

    public static GooglePayButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root layout params from that parent without
        // adding it, and addView below attaches it only on request. With attachToParent true, a
        // null parent fails at addView.
        View root = layoutInflater.inflate(R.layout.google_pay_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static GooglePayButtonBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it on the first missing view. For
        // example, a layout lacking payButtonContent gives a message ending in
        // id/payButtonContent.
        missingId: {
            id = R.id.payButton;
            FrameLayout payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }
            id = R.id.payButtonContent;
            TextView payButtonContent = ViewBindings.findChildViewById(rootView, id);
            if (payButtonContent == null) {
                break missingId;
            }
            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }
            return new GooglePayButtonBinding((FrameLayout) rootView, payButton, payButtonContent, progressIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
