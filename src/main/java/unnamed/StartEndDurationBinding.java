/*
 * Looks up eight required child views by id under a given root and keeps them in public final
 * fields. bind checks them in a fixed order and stops at the first one missing, reporting that
 * view's resource name. getRoot returns the root cast to LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds views from the start_end_duration layout, whose root must be a LinearLayout that contains
 * the start, end, duration, licence plate and payment method views.
 */
public final class StartEndDurationBinding implements ViewBinding {

    /**
     * Private and reached only through getRoot, which returns it typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView durationTextView;

    public final TextView endTimeTextView;

    public final View licensePlateDivider;

    public final TextView licensePlateTextView;

    public final TextView licensePlateTitleTextView;

    public final ImageView paymentMethodImageView;

    public final TextView paymentMethodTextView;

    public final TextView startTimeTextView;

    /**
     * Private, so instances come only from bind, which has already checked that every view
     * argument is non-null.
     */
    private StartEndDurationBinding(LinearLayout rootView, TextView durationTextView, TextView endTimeTextView,
            View licensePlateDivider, TextView licensePlateTextView, TextView licensePlateTitleTextView,
            ImageView paymentMethodImageView, TextView paymentMethodTextView, TextView startTimeTextView) {
        this.rootView = rootView;
        this.durationTextView = durationTextView;
        this.endTimeTextView = endTimeTextView;
        this.licensePlateDivider = licensePlateDivider;
        this.licensePlateTextView = licensePlateTextView;
        this.licensePlateTitleTextView = licensePlateTitleTextView;
        this.paymentMethodImageView = paymentMethodImageView;
        this.paymentMethodTextView = paymentMethodTextView;
        this.startTimeTextView = startTimeTextView;
    }

    /**
     * Throws NullPointerException naming the first missing id, or ClassCastException if rootView
     * is not a LinearLayout. The cast runs only after all eight views were found.
     */
    public static StartEndDurationBinding bind(View rootView) {
        // Set before each lookup, so after a break it holds the id of the view that was not found.
        // For example, if endTimeTextView is absent, the message names endTimeTextView's resource.
        int id;
        // The labelled block lets every failed check jump straight to the single error path after
        // it, instead of nesting eight ifs.
        missingId: {
            id = R.id.durationTextView;
            TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
            if (durationTextView == null) {
                break missingId;
            }
            id = R.id.endTimeTextView;
            TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTextView == null) {
                break missingId;
            }
            id = R.id.licensePlateDivider;
            View licensePlateDivider = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateDivider == null) {
                break missingId;
            }
            id = R.id.licensePlateTextView;
            TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateTextView == null) {
                break missingId;
            }
            id = R.id.licensePlateTitleTextView;
            TextView licensePlateTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateTitleTextView == null) {
                break missingId;
            }
            id = R.id.paymentMethodImageView;
            ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodImageView == null) {
                break missingId;
            }
            id = R.id.paymentMethodTextView;
            TextView paymentMethodTextView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodTextView == null) {
                break missingId;
            }
            id = R.id.startTimeTextView;
            TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTextView == null) {
                break missingId;
            }
            return new StartEndDurationBinding((LinearLayout) rootView, durationTextView, endTimeTextView,
                    licensePlateDivider, licensePlateTextView, licensePlateTitleTextView, paymentMethodImageView,
                    paymentMethodTextView, startTimeTextView);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // reads the Resources of the same view that was searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
