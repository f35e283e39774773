/*
 * Collects the sign-in landing's views from an inflated sign_in_sign_up layout. inflate builds the
 * layout detached, attaches it to the parent only when asked, and hands the root to bind. bind
 * resolves the four children by id and returns them together with the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.eldezo.driverApp.core.ui.GoogleLoginButton;
import com.google.android.material.button.MaterialButton;
import com.lorvivik.login.R;

/**
 * Binds views from the sign_in_sign_up layout: the Google, e-mail sign-in and sign-up buttons and the progress bar.
 */
public final class SignInSignUpBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final MaterialButton emailSignInButton;
    public final GoogleLoginButton googleSignInButton;
    public final ProgressBar progressBar;
    public final MaterialButton signUpButton;

    private SignInSignUpBinding(LinearLayout rootView, MaterialButton emailSignInButton, GoogleLoginButton googleSignInButton, ProgressBar progressBar, MaterialButton signUpButton) {
        this.rootView = rootView;
        this.emailSignInButton = emailSignInButton;
        this.googleSignInButton = googleSignInButton;
        this.progressBar = progressBar;
        this.signUpButton = signUpButton;
    }

    /**
     * Lookups run in the order e-mail button, Google button, progress bar, sign-up button. id
     * tracks the current one, so the exception after the nested checks names the first absent
     * view; for example progressBar when the first two were found.
     */
    public static SignInSignUpBinding bind(View view) {
        int id = R.id.emailSignInButton;
        MaterialButton emailSignInButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (emailSignInButton != null) {
            id = R.id.googleSignInButton;
            GoogleLoginButton googleSignInButton = (GoogleLoginButton) ViewBindings.findChildViewById(view, id);
            if (googleSignInButton != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    id = R.id.signUpButton;
                    MaterialButton signUpButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (signUpButton != null) {
                        // The root must be a LinearLayout for this cast to succeed.
                        return new SignInSignUpBinding((LinearLayout) view, emailSignInButton, googleSignInButton, progressBar, signUpButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SignInSignUpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching happens through addView
        // below.
        View inflate = layoutInflater.inflate(R.layout.sign_in_sign_up, viewGroup, false);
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
