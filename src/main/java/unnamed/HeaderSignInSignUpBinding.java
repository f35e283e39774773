/*
 * Holds the seven views of the header_sign_in_sign_up layout under a LinearLayout root. inflate
 * creates the layout without attaching it, adds it to the parent when asked, then calls bind. bind
 * fetches each view by id through nested null checks and builds the binding only when all seven
 * are present. The fields are final, so a binding keeps referring to the views found at bind time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.GoogleLoginButton;
import com.google.android.material.button.MaterialButton;
import com.lorvivik.R;

/**
 * Binds views from the header_sign_in_sign_up layout: the title, message, sign-in, sign-up and Google buttons.
 */
public final class HeaderSignInSignUpBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final GoogleLoginButton googleSignInButton;
    public final ProgressBar googleSignInProgressBar;
    public final MaterialButton headerSignInButton;
    public final MaterialButton headerSignUpButton;
    public final TextView messageTextView;
    public final TextView orTextView;
    public final TextView titleTextView;

    private HeaderSignInSignUpBinding(LinearLayout rootView, GoogleLoginButton googleSignInButton, ProgressBar googleSignInProgressBar, MaterialButton headerSignInButton, MaterialButton headerSignUpButton, TextView messageTextView, TextView orTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.googleSignInButton = googleSignInButton;
        this.googleSignInProgressBar = googleSignInProgressBar;
        this.headerSignInButton = headerSignInButton;
        this.headerSignUpButton = headerSignUpButton;
        this.messageTextView = messageTextView;
        this.orTextView = orTextView;
        this.titleTextView = titleTextView;
    }

    public static HeaderSignInSignUpBinding bind(View view) {
        // id starts on the first lookup and is reassigned before each later one, so when a check
        // fails and control falls out of the nesting, id names the view that was not found.
        int id = R.id.googleSignInButton;
        // Each explicit cast throws ClassCastException if a view with this id exists but is of
        // another class, which is separate from the missing-view NullPointerException below.
        GoogleLoginButton googleSignInButton = (GoogleLoginButton) ViewBindings.findChildViewById(view, id);
        if (googleSignInButton != null) {
            id = R.id.googleSignInProgressBar;
            ProgressBar googleSignInProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (googleSignInProgressBar != null) {
                id = R.id.headerSignInButton;
                MaterialButton headerSignInButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (headerSignInButton != null) {
                    id = R.id.headerSignUpButton;
                    MaterialButton headerSignUpButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (headerSignUpButton != null) {
                        id = R.id.messageTextView;
                        TextView messageTextView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (messageTextView != null) {
                            id = R.id.orTextView;
                            TextView orTextView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (orTextView != null) {
                                id = R.id.titleTextView;
                                TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (titleTextView != null) {
                                    // The root cast requires the layout's top view to be a
                                    // LinearLayout.
                                    return new HeaderSignInSignUpBinding((LinearLayout) view, googleSignInButton, googleSignInProgressBar, headerSignInButton, headerSignUpButton, messageTextView, orTextView, titleTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into package:type/entry form. For example, a layout without
        // orTextView yields a message ending in id/orTextView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static HeaderSignInSignUpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with the parent but false for attaching gives the root layout params from that
        // parent without adding it; addView below does that only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.header_sign_in_sign_up, viewGroup, false);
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
