/*
 * Gives typed access to the promo code row's prompt, its result block and the code text. inflate
 * adds the layout's views directly to a non-null parent and binds against that parent, so the
 * parent is the root. bind finds the three children in order and throws at the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds the views of the promo_code_or_validate_view layout (a <merge> inflated into its parent, which is the root).
 */
public final class PromoCodeOrValidateViewBinding implements ViewBinding {

    /**
     * The root is kept as a plain View, so unlike the other bindings no root cast takes place and
     * any parent type can be used.
     */
    private final View rootView;

    public final TextView enterPromoCodePrompt;

    public final LinearLayout promoCodeResult;

    public final TextView promoCodeText;

    private PromoCodeOrValidateViewBinding(View rootView, TextView enterPromoCodePrompt, LinearLayout promoCodeResult, TextView promoCodeText) {
        this.rootView = rootView;
        this.enterPromoCodePrompt = enterPromoCodePrompt;
        this.promoCodeResult = promoCodeResult;
        this.promoCodeText = promoCodeText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent is rejected before inflating, because it is the only possible root for the
     * binding.
     */
    public static PromoCodeOrValidateViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the views to it, and bind then
        // searches the parent.
        layoutInflater.inflate(R.layout.promo_code_or_validate_view, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static PromoCodeOrValidateViewBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that was missing. For
        // example, if promoCodeResult is absent, the prompt is found and the message names
        // R.id.promoCodeResult.
        missingId: {
            id = R.id.enterPromoCodePrompt;
            TextView enterPromoCodePrompt = ViewBindings.findChildViewById(rootView, id);
            if (enterPromoCodePrompt == null) {
                break missingId;
            }
            id = R.id.promoCodeResult;
            LinearLayout promoCodeResult = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeResult == null) {
                break missingId;
            }
            id = R.id.promoCodeText;
            TextView promoCodeText = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeText == null) {
                break missingId;
            }
            return new PromoCodeOrValidateViewBinding(rootView, enterPromoCodePrompt, promoCodeResult, promoCodeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
