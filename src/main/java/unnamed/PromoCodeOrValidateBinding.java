/*
 * Gives typed access to the promo code screen's back button, code input, apply button and
 * continue-to-scan button. inflate builds the layout detached, optionally adds it to a parent,
 * then binds the new root. bind checks four children in a fixed order and throws at the first one
 * missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the promo_code_or_validate layout (promo code entry or validation scan), whose root is a LinearLayout.
 */
public final class PromoCodeOrValidateBinding implements ViewBinding {

    /**
     * This is the inflated LinearLayout itself, returned by getRoot.
     */
    private final LinearLayout rootView;

    public final Button backButton;
    public final TextInputLayout promoCodeInputLayout;
    /**
     * The apply button is a progress button, matching the contract's showApplyButtonLoading and
     * hideApplyButtonLoading calls.
     */
    public final MaterialProgressButton applyButton;
    public final Button continueToScanButton;

    private PromoCodeOrValidateBinding(LinearLayout rootView, Button backButton, TextInputLayout promoCodeInputLayout, MaterialProgressButton applyButton, Button continueToScanButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.promoCodeInputLayout = promoCodeInputLayout;
        this.applyButton = applyButton;
        this.continueToScanButton = continueToScanButton;
    }

    /**
     * Each missing child throws at once with its own resource name, so later lookups never run.
     * For example, if applyButton is absent, backButton and promoCodeInputLayout are found and the
     * message names R.id.applyButton.
     */
    public static PromoCodeOrValidateBinding bind(View view) {
        int id;
        id = R.id.backButton;
        Button backButton = ViewBindings.findChildViewById(view, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.promoCodeInputLayout;
        TextInputLayout promoCodeInputLayout = ViewBindings.findChildViewById(view, id);
        if (promoCodeInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.applyButton;
        MaterialProgressButton applyButton = ViewBindings.findChildViewById(view, id);
        if (applyButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.continueToScanButton;
        Button continueToScanButton = ViewBindings.findChildViewById(view, id);
        if (continueToScanButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root cast throws ClassCastException if view is not a LinearLayout.
        return new PromoCodeOrValidateBinding((LinearLayout) view, backButton, promoCodeInputLayout, applyButton, continueToScanButton);
    }

    /**
     * viewGroup must be non-null when attachToParent is true; otherwise it only supplies layout
     * params while the view is inflated.
     */
    public static PromoCodeOrValidateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.promo_code_or_validate, viewGroup, false);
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
