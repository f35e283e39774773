/*
 * Looks up five controls under a LinearLayout root and keeps them as public fields for the
 * screen's code. bind resolves them in a fixed order and fails on the first one that is absent.
 * inflate builds the layout and passes its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the account_signed_out layout: e-mail sign in and sign up, and Google sign-in with its divider and progress bar.
 */
public final class AccountSignedOutBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button emailSignInButton;

    public final Button emailSignUpButton;

    public final Button googleSignInButton;

    public final TextView googleSignInDivider;

    public final ProgressBar googleSignInProgressBar;

    private AccountSignedOutBinding(LinearLayout rootView, Button emailSignInButton, Button emailSignUpButton, Button googleSignInButton, TextView googleSignInDivider, ProgressBar googleSignInProgressBar) {
        this.rootView = rootView;
        this.emailSignInButton = emailSignInButton;
        this.emailSignUpButton = emailSignUpButton;
        this.googleSignInButton = googleSignInButton;
        this.googleSignInDivider = googleSignInDivider;
        this.googleSignInProgressBar = googleSignInProgressBar;
    }

    public static AccountSignedOutBinding bind(View view) {
        // id is set just before each lookup, so when a lookup fails the exception below names the
        // view that was being sought.
        int id = R.id.emailSignInButton;
        // The lookups nest, so each runs only if the previous view was found. The first null falls
        // through to the throw.
        Button emailSignInButton = (Button) ViewBindings.findChildViewById(view, R.id.emailSignInButton);
        if (emailSignInButton != null) {
            id = R.id.emailSignUpButton;
            Button emailSignUpButton = (Button) ViewBindings.findChildViewById(view, R.id.emailSignUpButton);
            if (emailSignUpButton != null) {
                id = R.id.googleSignInButton;
                Button googleSignInButton = (Button) ViewBindings.findChildViewById(view, R.id.googleSignInButton);
                if (googleSignInButton != null) {
                    id = R.id.googleSignInDivider;
                    TextView googleSignInDivider = (TextView) ViewBindings.findChildViewById(view, R.id.googleSignInDivider);
                    if (googleSignInDivider != null) {
                        id = R.id.googleSignInProgressBar;
                        ProgressBar googleSignInProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.googleSignInProgressBar);
                        if (googleSignInProgressBar != null) {
                            // The root is cast to LinearLayout without a check, so binding a view
                            // of another type throws ClassCastException.
                            return new AccountSignedOutBinding((LinearLayout) view, emailSignInButton, emailSignUpButton, googleSignInButton, googleSignInDivider, googleSignInProgressBar);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if googleSignInButton is
        // absent, id was last set to R.id.googleSignInButton and the message ends with that
        // resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static AccountSignedOutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached so the result is the layout's own root. It is added to viewGroup only
        // when attachToParent is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.account_signed_out, viewGroup, false);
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
