/*
 * Gives typed access to the confirm phone number screen's views. inflate always inflates without
 * attaching, adds the result to the parent only on request, and hands it to bind. bind looks up
 * the six child views by id in a fixed order and throws a NullPointerException naming the first
 * one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.lorvivik.R;

/**
 * Binds the confirm_phone_number layout: the phone field, the privacy link, next, and the full-page loading view; constraintLayout is the root.
 */
public final class ConfirmPhoneNumberBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout constraintLayout;

    public final LinearLayout contentContainer;

    public final TextInputLayout phoneInputLayout;

    public final TextInputEditText phoneEditText;

    public final TextView backButton;

    public final MaterialProgressButton nextButton;

    public final ProgressBar loadingView;

    private ConfirmPhoneNumberBinding(LinearLayout rootView, LinearLayout contentContainer, TextInputLayout phoneInputLayout, TextInputEditText phoneEditText, TextView backButton, MaterialProgressButton nextButton, ProgressBar loadingView) {
        this.rootView = rootView;
        // Not looked up by id, so it can never be reported missing.
        this.constraintLayout = rootView;
        this.contentContainer = contentContainer;
        this.phoneInputLayout = phoneInputLayout;
        this.phoneEditText = phoneEditText;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.loadingView = loadingView;
    }

    public static ConfirmPhoneNumberBinding bind(View view) {
        // id is advanced before each lookup, so the final message names the view whose lookup
        // returned null. A layout lacking backButton reports backButton even though the first
        // three were found.
        int id = R.id.contentContainer;
        LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contentContainer);
        if (contentContainer != null) {
            id = R.id.phoneInputLayout;
            TextInputLayout phoneInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.phoneInputLayout);
            if (phoneInputLayout != null) {
                id = R.id.phoneEditText;
                TextInputEditText phoneEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.phoneEditText);
                if (phoneEditText != null) {
                    id = R.id.backButton;
                    TextView backButton = (TextView) ViewBindings.findChildViewById(view, R.id.backButton);
                    if (backButton != null) {
                        id = R.id.nextButton;
                        MaterialProgressButton nextButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, R.id.nextButton);
                        if (nextButton != null) {
                            id = R.id.loadingView;
                            ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingView);
                            if (loadingView != null) {
                                // The root is cast only once every lookup has succeeded, so a root
                                // of another type fails with ClassCastException instead of the
                                // missing-view error.
                                return new ConfirmPhoneNumberBinding((LinearLayout) view, contentContainer, phoneInputLayout, phoneEditText, backButton, nextButton, loadingView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ConfirmPhoneNumberBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attach false lets the inflater take layout parameters from the
        // parent without adding the view. viewGroup may be null only when attachToParent is false,
        // since addView is then skipped.
        View inflate = layoutInflater.inflate(R.layout.confirm_phone_number, viewGroup, false);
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
