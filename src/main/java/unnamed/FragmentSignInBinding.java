/*
 * Wraps the fragment_sign_in view tree and its sign-in form. inflate builds the tree from the
 * layout and passes it to bind, which finds the form by ID and casts the root to LinearLayout;
 * getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.eldezo.driverApp.login.ui.SignInForm;
import com.lorvivik.login.R;

/**
 * Binds views from the fragment_sign_in layout: the sign-in form.
 */
public final class FragmentSignInBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final SignInForm signInForm;

    private FragmentSignInBinding(LinearLayout rootView, SignInForm signInForm) {
        this.rootView = rootView;
        this.signInForm = signInForm;
    }

    public static FragmentSignInBinding bind(View view) {
        int id = R.id.signInForm;
        // The cast requires the layout to declare this view as the app's SignInForm class; any
        // other view with this ID throws ClassCastException.
        SignInForm signInForm = (SignInForm) ViewBindings.findChildViewById(view, id);
        if (signInForm != null) {
            return new FragmentSignInBinding((LinearLayout) view, signInForm);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSignInBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, so viewGroup must be non-null if attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_sign_in, viewGroup, false);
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
