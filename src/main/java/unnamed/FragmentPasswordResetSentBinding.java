/*
 * Wraps the fragment_password_reset_sent view tree and its single email TextView. inflate builds
 * the tree from the layout and passes it to bind, which finds the TextView by ID and casts the
 * root to LinearLayout; getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.login.R;

/**
 * Binds views from the fragment_password_reset_sent layout: the address the reset link went to.
 */
public final class FragmentPasswordResetSentBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView emailText;

    private FragmentPasswordResetSentBinding(LinearLayout rootView, TextView emailText) {
        this.rootView = rootView;
        this.emailText = emailText;
    }

    public static FragmentPasswordResetSentBinding bind(View view) {
        int id = R.id.emailText;
        TextView emailText = (TextView) ViewBindings.findChildViewById(view, id);
        // With one child there is no order to track: success returns here, and a null lookup falls
        // through to the exception naming emailText.
        if (emailText != null) {
            return new FragmentPasswordResetSentBinding((LinearLayout) view, emailText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentPasswordResetSentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached and added to viewGroup only on request, so viewGroup must be non-null
        // when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_password_reset_sent, viewGroup, false);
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
