/*
 * Holds typed references to the five views of the new-password layout, whose root is a
 * LinearLayout. bind looks each child up by id and fails on the first one it cannot find. inflate
 * creates the layout without attaching it, adds it to the parent only when asked, and then passes
 * it to bind. Callers read the public fields once a binding exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.login.R;

/**
 * Binds views from the create_new_password layout: the new and confirmed password inputs and the save button.
 */
public final class CreateNewPasswordBinding implements ViewBinding {

    /**
     * The view that was passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout rootView;
    public final TextInputEditText confirmPasswordEditText;
    public final TextInputLayout confirmPasswordLayout;
    public final TextInputEditText newPasswordEditText;
    public final TextInputLayout newPasswordLayout;
    public final MaterialProgressButton saveButton;

    private CreateNewPasswordBinding(LinearLayout rootView, TextInputEditText confirmPasswordEditText, TextInputLayout confirmPasswordLayout, TextInputEditText newPasswordEditText, TextInputLayout newPasswordLayout, MaterialProgressButton saveButton) {
        this.rootView = rootView;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.newPasswordEditText = newPasswordEditText;
        this.newPasswordLayout = newPasswordLayout;
        this.saveButton = saveButton;
    }

    /**
     * Lookups run in a fixed order: confirm edit text, confirm layout, new edit text, new layout,
     * save button. id is reassigned before each lookup, so on failure it holds the id of the first
     * missing view. For example, if newPasswordEditText is absent, the message names that id and
     * the two later views are never looked up.
     */
    public static CreateNewPasswordBinding bind(View view) {
        int id = R.id.confirmPasswordEditText;
        TextInputEditText confirmPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (confirmPasswordEditText != null) {
            id = R.id.confirmPasswordLayout;
            TextInputLayout confirmPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (confirmPasswordLayout != null) {
                id = R.id.newPasswordEditText;
                TextInputEditText newPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (newPasswordEditText != null) {
                    id = R.id.newPasswordLayout;
                    TextInputLayout newPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (newPasswordLayout != null) {
                        id = R.id.saveButton;
                        MaterialProgressButton saveButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                        if (saveButton != null) {
                            // The root cast throws ClassCastException if the bound view is not a
                            // LinearLayout.
                            return new CreateNewPasswordBinding((LinearLayout) view, confirmPasswordEditText, confirmPasswordLayout, newPasswordEditText, newPasswordLayout, saveButton);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CreateNewPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view itself, so it is added at most
        // once, below, and bind receives the inflated root rather than the parent; the parent
        // still supplies layout params. With attachToParent true and a null viewGroup, addView
        // throws.
        View inflate = layoutInflater.inflate(R.layout.create_new_password, viewGroup, false);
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
