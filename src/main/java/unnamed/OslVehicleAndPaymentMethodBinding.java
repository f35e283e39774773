/*
 * Holds typed references to the vehicle, payment method, promo code and phone verification views
 * of one already inflated layout whose root is a LinearLayout. bind is the only way in: it casts
 * the given view to that root and fetches each child through OslStartSessionBinding.required, and
 * getRoot hands back the same view. There is no inflate here, so the caller inflates first and
 * then binds.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.PaymentMethodView;
import com.eldezo.driverApp.frictionfree.ui.VerifyPhoneView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the osl_vehicle_and_payment_method layout (a session's vehicle, payment method, promo code
 * and phone verification rows).
 */
public final class OslVehicleAndPaymentMethodBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout vehicleContainer;
    public final TextView vehicleTitleTextView;
    public final TextView vehicleSubtitleTextView;
    public final PaymentMethodView paymentMethodView;
    public final View promoCodeDivider;
    public final TextView promoCodeTextView;
    public final View verifyPhoneDivider;
    public final VerifyPhoneView verifyPhoneView;

    /**
     * Private, so instances come only from bind, with every field set once.
     */
    private OslVehicleAndPaymentMethodBinding(LinearLayout rootView, LinearLayout vehicleContainer,
            TextView vehicleTitleTextView, TextView vehicleSubtitleTextView, PaymentMethodView paymentMethodView,
            View promoCodeDivider, TextView promoCodeTextView, View verifyPhoneDivider, VerifyPhoneView verifyPhoneView) {
        this.rootView = rootView;
        this.vehicleContainer = vehicleContainer;
        this.vehicleTitleTextView = vehicleTitleTextView;
        this.vehicleSubtitleTextView = vehicleSubtitleTextView;
        this.paymentMethodView = paymentMethodView;
        this.promoCodeDivider = promoCodeDivider;
        this.promoCodeTextView = promoCodeTextView;
        this.verifyPhoneDivider = verifyPhoneDivider;
        this.verifyPhoneView = verifyPhoneView;
    }

    /**
     * The given view must itself be the LinearLayout root, or the cast throws ClassCastException
     * before any child is looked up. Each required result goes straight into the matching typed
     * parameter.
     */
    public static OslVehicleAndPaymentMethodBinding bind(View view) {
        return new OslVehicleAndPaymentMethodBinding((LinearLayout) view,
                OslStartSessionBinding.required(view, R.id.vehicleContainer),
                OslStartSessionBinding.required(view, R.id.vehicleTitleTextView),
                OslStartSessionBinding.required(view, R.id.vehicleSubtitleTextView),
                OslStartSessionBinding.required(view, R.id.paymentMethodView),
                OslStartSessionBinding.required(view, R.id.promoCodeDivider),
                OslStartSessionBinding.required(view, R.id.promoCodeTextView),
                OslStartSessionBinding.required(view, R.id.verifyPhoneDivider),
                OslStartSessionBinding.required(view, R.id.verifyPhoneView));
    }

    /**
     * Returns the view passed to bind, not a new one.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
