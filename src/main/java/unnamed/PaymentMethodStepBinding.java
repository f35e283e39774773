/*
 * A view-binding holder for the payment_method_step layout, whose root must be a LinearLayout.
 * inflate builds the tree and passes its root to bind, and bind can also be called directly on an
 * existing tree. bind looks up sixteen required children one by one and throws as soon as one is
 * missing. Otherwise it passes them all to the private constructor. The public final fields then
 * give typed access to each child, and getRoot returns the root that bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the payment_method_step layout (the payment method card and the promo code row), whose root is a LinearLayout.
 */
public final class PaymentMethodStepBinding implements ViewBinding {

    /**
     * The same object passed to bind, cast to LinearLayout, so bind fails with a
     * ClassCastException if the root is of another type.
     */
    private final LinearLayout rootView;

    public final TextView titleTextView;
    public final TextView youMustSignInTextView;
    /**
     * A LinearLayout nested inside the root, distinct from rootView itself.
     */
    public final LinearLayout contentView;
    public final MaterialCardView paymentMethodCard;
    public final ImageView paymentMethodImageView;
    public final TextView paymentMethodLabelTextView;
    public final TextView paymentMethodDescriptionTextView;
    public final TextView errorTextView;
    public final TextView editTextView;
    public final View divider;
    public final Button enterPromoCodeButton;
    public final TextView promoCodeColon;
    public final TextView promoCode;
    public final EditText promoCodeEditText;
    /**
     * Typed as MaterialProgressButton, so the view under this id must be that class.
     */
    public final MaterialProgressButton applyButton;
    public final TextView promoCodeErrorView;

    /**
     * Private, so every instance comes from bind with all sixteen children non-null.
     */
    private PaymentMethodStepBinding(LinearLayout rootView, TextView titleTextView, TextView youMustSignInTextView, LinearLayout contentView, MaterialCardView paymentMethodCard, ImageView paymentMethodImageView, TextView paymentMethodLabelTextView, TextView paymentMethodDescriptionTextView, TextView errorTextView, TextView editTextView, View divider, Button enterPromoCodeButton, TextView promoCodeColon, TextView promoCode, EditText promoCodeEditText, MaterialProgressButton applyButton, TextView promoCodeErrorView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.youMustSignInTextView = youMustSignInTextView;
        this.contentView = contentView;
        this.paymentMethodCard = paymentMethodCard;
        this.paymentMethodImageView = paymentMethodImageView;
        this.paymentMethodLabelTextView = paymentMethodLabelTextView;
        this.paymentMethodDescriptionTextView = paymentMethodDescriptionTextView;
        this.errorTextView = errorTextView;
        this.editTextView = editTextView;
        this.divider = divider;
        this.enterPromoCodeButton = enterPromoCodeButton;
        this.promoCodeColon = promoCodeColon;
        this.promoCode = promoCode;
        this.promoCodeEditText = promoCodeEditText;
        this.applyButton = applyButton;
        this.promoCodeErrorView = promoCodeErrorView;
    }

    /**
     * Each lookup assigns id first and then checks for null, so the exception names the first
     * missing view in field order. For example, if everything up to divider is present and
     * enterPromoCodeButton is missing, the message gives that button's resource name, and no later
     * id is checked.
     */
    public static PaymentMethodStepBinding bind(View view) {
        int id;
        id = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(view, id);
        if (titleTextView == null) {
            // Turns the id into its resource name so the message is readable. The same pattern
            // repeats after every lookup.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.youMustSignInTextView;
        TextView youMustSignInTextView = ViewBindings.findChildViewById(view, id);
        if (youMustSignInTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.contentView;
        // The lookup result is assigned to a LinearLayout, so the view under contentView must be
        // one.
        LinearLayout contentView = ViewBindings.findChildViewById(view, id);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.paymentMethodCard;
        MaterialCardView paymentMethodCard = ViewBindings.findChildViewById(view, id);
        if (paymentMethodCard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.paymentMethodImageView;
        ImageView paymentMethodImageView = ViewBindings.findChildViewById(view, id);
        if (paymentMethodImageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.paymentMethodLabelTextView;
        TextView paymentMethodLabelTextView = ViewBindings.findChildViewById(view, id);
        if (paymentMethodLabelTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.paymentMethodDescriptionTextView;
        TextView paymentMethodDescriptionTextView = ViewBindings.findChildViewById(view, id);
        if (paymentMethodDescriptionTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.errorTextView;
        TextView errorTextView = ViewBindings.findChildViewById(view, id);
        if (errorTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.editTextView;
        TextView editTextView = ViewBindings.findChildViewById(view, id);
        if (editTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.divider;
        // Kept as a plain View, so any view type under this id passes.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.enterPromoCodeButton;
        Button enterPromoCodeButton = ViewBindings.findChildViewById(view, id);
        if (enterPromoCodeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.promoCodeColon;
        TextView promoCodeColon = ViewBindings.findChildViewById(view, id);
        if (promoCodeColon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.promoCode;
        TextView promoCode = ViewBindings.findChildViewById(view, id);
        if (promoCode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.promoCodeEditText;
        EditText promoCodeEditText = ViewBindings.findChildViewById(view, id);
        if (promoCodeEditText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.applyButton;
        MaterialProgressButton applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.promoCodeErrorView;
        TextView promoCodeErrorView = ViewBindings.findChildViewById(view, id);
        if (promoCodeErrorView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Reached only when all sixteen lookups returned non-null views.
        return new PaymentMethodStepBinding((LinearLayout) view, titleTextView, youMustSignInTextView, contentView, paymentMethodCard, paymentMethodImageView, paymentMethodLabelTextView, paymentMethodDescriptionTextView, errorTextView, editTextView, divider, enterPromoCodeButton, promoCodeColon, promoCode, promoCodeEditText, applyButton, promoCodeErrorView);
    }

    /**
     * If attachToParent is true, viewGroup must not be null, because addView is then called on it.
     */
    public static PaymentMethodStepBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater build layout params from the
        // parent and still return the inflated root rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.payment_method_step, viewGroup, false);
        if (attachToParent) {
            // Attaching here, after inflation, means bind always gets the layout's own root
            // whether or not it is attached.
            viewGroup.addView(inflate);
        }
        // Any missing child surfaces here as bind's NullPointerException, after the view may
        // already have been added to viewGroup.
        return bind(inflate);
    }

    /**
     * Returns the root cast in bind, typed as LinearLayout rather than View.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
