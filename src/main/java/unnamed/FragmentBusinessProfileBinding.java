/*
 * Gives typed access to the fragment_business_profile layout: thirteen child views held in public
 * final fields, with the root kept private behind getRoot. inflate creates the view tree and
 * passes it to bind. bind searches for each child by id in a fixed nested order and builds the
 * binding only when every search succeeds; otherwise it throws a NullPointerException that names
 * the first id not found. The root must be a ScrollView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.paymentmethods.R;

/**
 * Binds views from the fragment_business_profile layout: the e-mail field, the card row with its
 * add and edit buttons, the expense-provider link row, and the save and delete buttons.
 */
public final class FragmentBusinessProfileBinding implements ViewBinding {

    /**
     * The root is reached only through getRoot, which returns it typed as a ScrollView so callers
     * get the scroll container without casting.
     */
    private final ScrollView rootView;
    /**
     * The public fields are assigned once in the constructor and cannot be reassigned.
     */
    public final Button addCardButton;
    public final LinearLayout autoExpenseLinks;
    public final ImageView cardIcon;
    public final ImageView cardStatusIcon;
    public final TextView cardText;
    public final MaterialProgressButton deleteButton;
    public final Button editCardButton;
    public final TextInputEditText emailEditText;
    public final TextInputLayout emailLayout;
    public final LinearLayout expensifyContainer;
    public final TextView expensifyLinkButton;
    public final ProgressBar expensifyLoading;
    public final MaterialProgressButton saveButton;

    /**
     * The constructor is private, and its only caller is bind after all thirteen lookups have
     * succeeded, so no public field is ever null.
     */
    private FragmentBusinessProfileBinding(ScrollView rootView, Button addCardButton, LinearLayout autoExpenseLinks, ImageView cardIcon, ImageView cardStatusIcon, TextView cardText, MaterialProgressButton deleteButton, Button editCardButton, TextInputEditText emailEditText, TextInputLayout emailLayout, LinearLayout expensifyContainer, TextView expensifyLinkButton, ProgressBar expensifyLoading, MaterialProgressButton saveButton) {
        this.rootView = rootView;
        this.addCardButton = addCardButton;
        this.autoExpenseLinks = autoExpenseLinks;
        this.cardIcon = cardIcon;
        this.cardStatusIcon = cardStatusIcon;
        this.cardText = cardText;
        this.deleteButton = deleteButton;
        this.editCardButton = editCardButton;
        this.emailEditText = emailEditText;
        this.emailLayout = emailLayout;
        this.expensifyContainer = expensifyContainer;
        this.expensifyLinkButton = expensifyLinkButton;
        this.expensifyLoading = expensifyLoading;
        this.saveButton = saveButton;
    }

    /**
     * Checks run in the alphabetical order of the ids' names, addCardButton first and saveButton
     * last, each nested inside the previous success. id is reassigned just before each lookup, so
     * whichever branch fails, the throw at the end reads the id of that lookup. For example, with
     * every view present except emailLayout and saveButton, the ninth check fails, id holds
     * emailLayout, and saveButton is never searched.
     */
    public static FragmentBusinessProfileBinding bind(View view) {
        int id = R.id.addCardButton;
        Button addCardButton = (Button) ViewBindings.findChildViewById(view, id);
        if (addCardButton != null) {
            id = R.id.autoExpenseLinks;
            LinearLayout autoExpenseLinks = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (autoExpenseLinks != null) {
                id = R.id.cardIcon;
                ImageView cardIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (cardIcon != null) {
                    id = R.id.cardStatusIcon;
                    ImageView cardStatusIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (cardStatusIcon != null) {
                        id = R.id.cardText;
                        TextView cardText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (cardText != null) {
                            id = R.id.deleteButton;
                            MaterialProgressButton deleteButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                            if (deleteButton != null) {
                                id = R.id.editCardButton;
                                Button editCardButton = (Button) ViewBindings.findChildViewById(view, id);
                                if (editCardButton != null) {
                                    id = R.id.emailEditText;
                                    TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                                    if (emailEditText != null) {
                                        id = R.id.emailLayout;
                                        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                        if (emailLayout != null) {
                                            id = R.id.expensifyContainer;
                                            LinearLayout expensifyContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (expensifyContainer != null) {
                                                id = R.id.expensifyLinkButton;
                                                TextView expensifyLinkButton = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (expensifyLinkButton != null) {
                                                    id = R.id.expensifyLoading;
                                                    ProgressBar expensifyLoading = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                    if (expensifyLoading != null) {
                                                        id = R.id.saveButton;
                                                        MaterialProgressButton saveButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
                                                        if (saveButton != null) {
                                                            // The cast runs only after all lookups succeed and
                                                            // throws ClassCastException if the root is not a
                                                            // ScrollView. No partly bound instance is ever
                                                            // returned.
                                                            return new FragmentBusinessProfileBinding((ScrollView) view, addCardButton, autoExpenseLinks, cardIcon, cardStatusIcon, cardText, deleteButton, editCardButton, emailEditText, emailLayout, expensifyContainer, expensifyLinkButton, expensifyLoading, saveButton);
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
        // This is reached from any of the thirteen failed checks. getResourceName supplies the
        // package-qualified entry name used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentBusinessProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params, not attached. Attaching happens afterwards
        // when attachToParent is true, which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_business_profile, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
