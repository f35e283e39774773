/*
 * Gives typed access to the single button of the email-sent layout. The holder comes either from
 * inflating that layout or from binding an existing view, and creation fails with
 * NullPointerException if the button is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import com.lorvivik.login.R;

/**
 * Binds views from the fragment_email_sent layout: the return-to-sign-in button.
 */
public final class FragmentEmailSentBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final MaterialButton returnToSignInButton;

    private FragmentEmailSentBinding(LinearLayout rootView, MaterialButton returnToSignInButton) {
        this.rootView = rootView;
        this.returnToSignInButton = returnToSignInButton;
    }

    /**
     * The root must be a LinearLayout, or the cast throws ClassCastException. A null lookup skips
     * the constructor, and the message carries the full resource name, ending in
     * id/returnToSignInButton.
     */
    public static FragmentEmailSentBinding bind(View view) {
        int id = R.id.returnToSignInButton;
        MaterialButton returnToSignInButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (returnToSignInButton != null) {
            return new FragmentEmailSentBinding((LinearLayout) view, returnToSignInButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Attaches to the parent only on request, and the parent must then be non-null. Inflation
     * itself never attaches.
     */
    public static FragmentEmailSentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_email_sent, viewGroup, false);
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
