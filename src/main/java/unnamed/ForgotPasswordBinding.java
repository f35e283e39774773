/*
 * Wraps the forgot_password layout with typed references to its e-mail input layout and send
 * button. bind looks up both by id and builds the binding only if both are found; otherwise it
 * throws with the missing id's resource name. inflate creates the view tree and delegates to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.login.R;

/**
 * Binds views from the forgot_password layout: the e-mail input and the send button.
 */
public final class ForgotPasswordBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextInputLayout emailLayout;
    public final MaterialProgressButton sendButton;

    private ForgotPasswordBinding(LinearLayout rootView, TextInputLayout emailLayout, MaterialProgressButton sendButton) {
        this.rootView = rootView;
        this.emailLayout = emailLayout;
        this.sendButton = sendButton;
    }

    public static ForgotPasswordBinding bind(View view) {
        // id tracks the lookup in progress, so a missing emailLayout is reported before sendButton
        // is even searched.
        int id = R.id.emailLayout;
        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (emailLayout != null) {
            id = R.id.sendButton;
            MaterialProgressButton sendButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
            if (sendButton != null) {
                return new ForgotPasswordBinding((LinearLayout) view, emailLayout, sendButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ForgotPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The root is not attached during inflation, so the parent only supplies layout params. It
        // is added afterwards only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.forgot_password, viewGroup, false);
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
