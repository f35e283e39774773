/*
 * Gathers the sign-in form's views from an inflated sign_in_form layout: the e-mail and password
 * fields with their input layouts, the forgot-password button and the progress-style sign-in
 * button. inflate creates the layout without attaching it, adds it to the given parent if asked,
 * then passes the root to bind. bind resolves each child by id. It either returns a binding that
 * holds all six plus the root, or throws naming the first child it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.login.R;

/**
 * Binds views from the sign_in_form layout: the e-mail and password inputs and the buttons.
 */
public final class SignInFormBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextInputEditText emailEditText;
    public final TextInputLayout emailLayout;
    public final MaterialButton forgotPasswordButton;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout passwordLayout;
    public final MaterialProgressButton signInButton;

    private SignInFormBinding(LinearLayout rootView, TextInputEditText emailEditText, TextInputLayout emailLayout, MaterialButton forgotPasswordButton, TextInputEditText passwordEditText, TextInputLayout passwordLayout, MaterialProgressButton signInButton) {
        this.rootView = rootView;
        this.emailEditText = emailEditText;
        this.emailLayout = emailLayout;
        this.forgotPasswordButton = forgotPasswordButton;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.signInButton = signInButton;
    }

    /**
     * Each lookup sits inside the previous one's null check, so the chain stops at the first
     * missing view. id is reassigned before every lookup so that it names that view when the throw
     * below is reached.
     */
    public static SignInFormBinding bind(View view) {
        int id = R.id.emailEditText;
        TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (emailEditText != null) {
            id = R.id.emailLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (emailLayout != null) {
                id = R.id.forgotPasswordButton;
                MaterialButton forgotPasswordButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (forgotPasswordButton != null) {
                    id = R.id.passwordEditText;
                    TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                    if (passwordEditText != null) {
                        id = R.id.passwordLayout;
                        TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                        if (passwordLayout != null) {
                            id = R.id.signInButton;
                            MaterialProgressButton signInButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                            if (signInButton != null) {
                                // The root is cast to LinearLayout, so binding a layout whose root
                                // is another type fails here rather than at a lookup.
                                return new SignInFormBinding((LinearLayout) view, emailEditText, emailLayout, forgotPasswordButton, passwordEditText, passwordLayout, signInButton);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup came back null; getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SignInFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view, so the addView below is the one place where attachment happens.
        View inflate = layoutInflater.inflate(R.layout.sign_in_form, viewGroup, false);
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
