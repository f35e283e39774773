/*
 * Wraps the flash_confirm_phone layout, exposing its close button and the progress-capable send
 * code button. bind finds both children by id and builds the binding only if both exist, otherwise
 * it throws with the missing id's resource name. inflate builds the view tree and delegates to
 * bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;

import com.lorvivik.R;

/**
 * Binds the flash_confirm_phone layout: close and send code.
 */
public final class FlashConfirmPhoneBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button closeButton;

    public final MaterialProgressButton sendCodeButton;

    private FlashConfirmPhoneBinding(LinearLayout rootView, Button closeButton, MaterialProgressButton sendCodeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.sendCodeButton = sendCodeButton;
    }

    public static FlashConfirmPhoneBinding bind(View view) {
        // id starts on closeButton and moves to sendCodeButton only after the close button is
        // found, so the thrown message names whichever lookup failed first.
        int id = R.id.closeButton;
        Button closeButton = (Button) ViewBindings.findChildViewById(view, R.id.closeButton);
        if (closeButton != null) {
            id = R.id.sendCodeButton;
            MaterialProgressButton sendCodeButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, R.id.sendCodeButton);
            if (sendCodeButton != null) {
                return new FlashConfirmPhoneBinding((LinearLayout) view, closeButton, sendCodeButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FlashConfirmPhoneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated without attaching so the parent supplies its layout params. It is
        // added to viewGroup only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.flash_confirm_phone, viewGroup, false);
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
