/*
 * Gives typed access to the profile form's widgets: each text field is reached both through its
 * TextInputLayout wrapper and through the edit text inside it, plus the two change-password
 * buttons and the save button. inflate builds the layout detached, optionally adds it to a parent,
 * and then hands the new root to bind. bind resolves all fifteen child views in a fixed order and
 * either returns a complete binding or throws for the first view it cannot find, so a binding
 * never holds a null view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.lorvivik.R;

/**
 * Binds the profile layout: the name, e-mail, phone and password fields, the change-password buttons and save.
 */
public final class ProfileBinding implements ViewBinding {

    /**
     * The inflated layout's own root, which getRoot returns; it is not one of the looked-up
     * children.
     */
    private final LinearLayout rootView;

    /**
     * The TextInputLayout fields are where a screen would show field errors, while the paired
     * TextInputEditText fields hold the typed text; every field comes in one such pair.
     */
    public final TextInputLayout firstNameTextInput;

    public final TextInputEditText firstNameEditText;

    public final TextInputLayout lastNameTextInput;

    public final TextInputEditText lastNameEditText;

    public final TextInputLayout emailTextInput;

    public final TextInputEditText emailEditText;

    public final TextInputLayout phoneTextInput;

    public final TextInputEditText phoneEditText;

    public final TextInputLayout newPasswordTextInput;

    public final TextInputEditText newPasswordEditText;

    public final TextInputLayout confirmPasswordTextInput;

    public final TextInputEditText confirmPasswordEditText;

    /**
     * The change-password and cancel buttons are plain Buttons; only saveButton uses the project's
     * own progress button type.
     */
    public final Button changePasswordButton;

    public final Button cancelChangePasswordButton;

    public final MaterialProgressButton saveButton;

    private ProfileBinding(LinearLayout rootView, TextInputLayout firstNameTextInput, TextInputEditText firstNameEditText, TextInputLayout lastNameTextInput, TextInputEditText lastNameEditText, TextInputLayout emailTextInput, TextInputEditText emailEditText, TextInputLayout phoneTextInput, TextInputEditText phoneEditText, TextInputLayout newPasswordTextInput, TextInputEditText newPasswordEditText, TextInputLayout confirmPasswordTextInput, TextInputEditText confirmPasswordEditText, Button changePasswordButton, Button cancelChangePasswordButton, MaterialProgressButton saveButton) {
        this.rootView = rootView;
        this.firstNameTextInput = firstNameTextInput;
        this.firstNameEditText = firstNameEditText;
        this.lastNameTextInput = lastNameTextInput;
        this.lastNameEditText = lastNameEditText;
        this.emailTextInput = emailTextInput;
        this.emailEditText = emailEditText;
        this.phoneTextInput = phoneTextInput;
        this.phoneEditText = phoneEditText;
        this.newPasswordTextInput = newPasswordTextInput;
        this.newPasswordEditText = newPasswordEditText;
        this.confirmPasswordTextInput = confirmPasswordTextInput;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.changePasswordButton = changePasswordButton;
        this.cancelChangePasswordButton = cancelChangePasswordButton;
        this.saveButton = saveButton;
    }

    /**
     * A null lookup result counts as a missing view; the lookups run in declaration order and stop
     * at the first miss, so any later views are never checked.
     */
    public static ProfileBinding bind(View view) {
        // id is overwritten just before each lookup, so when a lookup fails it still holds the ID
        // that failed. For example, if emailEditText is missing, the first five lookups pass, id
        // equals R.id.emailEditText, and the exception at the end names it.
        int id = R.id.firstNameTextInput;
        TextInputLayout firstNameTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.firstNameTextInput);
        // Each success nests one level deeper, and only the innermost branch constructs the
        // binding; any failed check drops through every closing brace to the throw below.
        if (firstNameTextInput != null) {
            id = R.id.firstNameEditText;
            TextInputEditText firstNameEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.firstNameEditText);
            if (firstNameEditText != null) {
                id = R.id.lastNameTextInput;
                TextInputLayout lastNameTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.lastNameTextInput);
                if (lastNameTextInput != null) {
                    id = R.id.lastNameEditText;
                    TextInputEditText lastNameEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.lastNameEditText);
                    if (lastNameEditText != null) {
                        id = R.id.emailTextInput;
                        TextInputLayout emailTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.emailTextInput);
                        if (emailTextInput != null) {
                            id = R.id.emailEditText;
                            TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.emailEditText);
                            if (emailEditText != null) {
                                id = R.id.phoneTextInput;
                                TextInputLayout phoneTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.phoneTextInput);
                                if (phoneTextInput != null) {
                                    id = R.id.phoneEditText;
                                    TextInputEditText phoneEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.phoneEditText);
                                    if (phoneEditText != null) {
                                        id = R.id.newPasswordTextInput;
                                        TextInputLayout newPasswordTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.newPasswordTextInput);
                                        if (newPasswordTextInput != null) {
                                            id = R.id.newPasswordEditText;
                                            TextInputEditText newPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.newPasswordEditText);
                                            if (newPasswordEditText != null) {
                                                id = R.id.confirmPasswordTextInput;
                                                TextInputLayout confirmPasswordTextInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.confirmPasswordTextInput);
                                                if (confirmPasswordTextInput != null) {
                                                    id = R.id.confirmPasswordEditText;
                                                    TextInputEditText confirmPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.confirmPasswordEditText);
                                                    if (confirmPasswordEditText != null) {
                                                        id = R.id.changePasswordButton;
                                                        Button changePasswordButton = (Button) ViewBindings.findChildViewById(view, R.id.changePasswordButton);
                                                        if (changePasswordButton != null) {
                                                            id = R.id.cancelChangePasswordButton;
                                                            Button cancelChangePasswordButton = (Button) ViewBindings.findChildViewById(view, R.id.cancelChangePasswordButton);
                                                            if (cancelChangePasswordButton != null) {
                                                                id = R.id.saveButton;
                                                                MaterialProgressButton saveButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, R.id.saveButton);
                                                                if (saveButton != null) {
                                                                    // The root cast throws ClassCastException when the
                                                                    // view passed in is not a LinearLayout, even if all
                                                                    // its children were found.
                                                                    return new ProfileBinding((LinearLayout) view, firstNameTextInput, firstNameEditText, lastNameTextInput, lastNameEditText, emailTextInput, emailEditText, phoneTextInput, phoneEditText, newPasswordTextInput, newPasswordEditText, confirmPasswordTextInput, confirmPasswordEditText, changePasswordButton, cancelChangePasswordButton, saveButton);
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
            }
        }
        // getResourceName turns the numeric ID into the resource's full name, so the message reads
        // as a name rather than a number; reaching this line means at least one required view was
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * When attachToParent is true, viewGroup must not be null, because addView is called on it
     * directly.
     */
    public static ProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach set to false but with the parent still passed lets the inflater
        // build layout params for that parent type without adding the view yet.
        View inflate = layoutInflater.inflate(R.layout.profile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding always runs on the newly inflated root, whether or not it was attached, so the
        // result is the same either way.
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
