/*
 * Binds the sign-up form's thirteen child views plus its root from an inflated sign_up_form
 * layout, so the form code can read and style them through fields. inflate creates the layout
 * detached, adds it to the parent only on request, and passes the root to bind. bind resolves each
 * child by id in a fixed order and either builds the binding or throws naming the first absent
 * view. The root is stored twice, as rootView for getRoot and as container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.login.R;

/**
 * Binds views from the sign_up_form layout: its root (container), the name, e-mail, password and phone inputs, the marketing check box and the buttons.
 */
public final class SignUpFormBinding implements ViewBinding {

    private final LinearLayout rootView;
    /**
     * Not looked up by id: the constructor fills it from the root, so it is the same LinearLayout
     * object as rootView.
     */
    public final LinearLayout container;
    public final TextInputEditText emailEditText;
    public final TextInputLayout emailLayout;
    public final TextInputEditText firstNameEditText;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText lastNameEditText;
    public final TextInputLayout lastNameLayout;
    public final CheckBox marketingCheckBox;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText phoneEditText;
    public final TextInputLayout phoneLayout;
    public final MaterialButton privacyButton;
    public final MaterialProgressButton signUpButton;

    /**
     * Takes the root once and assigns it to both rootView and container.
     */
    private SignUpFormBinding(LinearLayout rootView, TextInputEditText emailEditText, TextInputLayout emailLayout, TextInputEditText firstNameEditText, TextInputLayout firstNameLayout, TextInputEditText lastNameEditText, TextInputLayout lastNameLayout, CheckBox marketingCheckBox, TextInputEditText passwordEditText, TextInputLayout passwordLayout, TextInputEditText phoneEditText, TextInputLayout phoneLayout, MaterialButton privacyButton, MaterialProgressButton signUpButton) {
        this.rootView = rootView;
        // Both fields refer to one view, so padding, visibility or children changed through
        // container also show on getRoot().
        this.container = rootView;
        this.emailEditText = emailEditText;
        this.emailLayout = emailLayout;
        this.firstNameEditText = firstNameEditText;
        this.firstNameLayout = firstNameLayout;
        this.lastNameEditText = lastNameEditText;
        this.lastNameLayout = lastNameLayout;
        this.marketingCheckBox = marketingCheckBox;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.phoneEditText = phoneEditText;
        this.phoneLayout = phoneLayout;
        this.privacyButton = privacyButton;
        this.signUpButton = signUpButton;
    }

    /**
     * Walks the thirteen ids alphabetically from emailEditText to signUpButton, each check nested
     * in the previous one, so the first null stops the walk. id is set before every lookup, so the
     * throw at the end reports that view. For example, a layout lacking only phoneLayout passes
     * the first ten lookups and fails with the name of phoneLayout.
     */
    public static SignUpFormBinding bind(View view) {
        int id = R.id.emailEditText;
        TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (emailEditText != null) {
            id = R.id.emailLayout;
            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (emailLayout != null) {
                id = R.id.firstNameEditText;
                TextInputEditText firstNameEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (firstNameEditText != null) {
                    id = R.id.firstNameLayout;
                    TextInputLayout firstNameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (firstNameLayout != null) {
                        id = R.id.lastNameEditText;
                        TextInputEditText lastNameEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                        if (lastNameEditText != null) {
                            id = R.id.lastNameLayout;
                            TextInputLayout lastNameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                            if (lastNameLayout != null) {
                                id = R.id.marketingCheckBox;
                                // The cast needs a CheckBox or a subclass at this id; another
                                // widget type throws ClassCastException.
                                CheckBox marketingCheckBox = (CheckBox) ViewBindings.findChildViewById(view, id);
                                if (marketingCheckBox != null) {
                                    id = R.id.passwordEditText;
                                    TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                                    if (passwordEditText != null) {
                                        id = R.id.passwordLayout;
                                        TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                        if (passwordLayout != null) {
                                            id = R.id.phoneEditText;
                                            TextInputEditText phoneEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                                            if (phoneEditText != null) {
                                                id = R.id.phoneLayout;
                                                TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                                if (phoneLayout != null) {
                                                    id = R.id.privacyButton;
                                                    MaterialButton privacyButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                                    if (privacyButton != null) {
                                                        id = R.id.signUpButton;
                                                        // The sign-up view must be a MaterialProgressButton,
                                                        // not a plain MaterialButton, or this cast fails.
                                                        MaterialProgressButton signUpButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                                                        if (signUpButton != null) {
                                                            // Arguments follow the order of the lookups and the
                                                            // constructor's parameters. Swapping two of the same
                                                            // type, such as two edit texts, would still compile
                                                            // but bind the wrong views.
                                                            return new SignUpFormBinding((LinearLayout) view, emailEditText, emailLayout, firstNameEditText, firstNameLayout, lastNameEditText, lastNameLayout, marketingCheckBox, passwordEditText, passwordLayout, phoneEditText, phoneLayout, privacyButton, signUpButton);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the entry's full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SignUpFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root that parent's layout
        // parameters and leaves attachment to the addView call.
        View inflate = layoutInflater.inflate(R.layout.sign_up_form, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same object as container.
        return this.rootView;
    }
}
