/*
 * Wraps the fragment_sign_up view tree and its sign-up form inside a ScrollView root. inflate
 * builds the tree and calls bind, which finds the form by ID and casts the root; getRoot returns
 * that ScrollView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import com.eldezo.driverApp.login.ui.SignUpForm;
import com.lorvivik.login.R;

/**
 * Binds views from the fragment_sign_up layout: the sign-up form.
 */
public final class FragmentSignUpBinding implements ViewBinding {

    private final ScrollView rootView;
    public final SignUpForm signUpForm;

    private FragmentSignUpBinding(ScrollView rootView, SignUpForm signUpForm) {
        this.rootView = rootView;
        this.signUpForm = signUpForm;
    }

    public static FragmentSignUpBinding bind(View view) {
        int id = R.id.signUpForm;
        SignUpForm signUpForm = (SignUpForm) ViewBindings.findChildViewById(view, id);
        if (signUpForm != null) {
            // The root must be a ScrollView. The cast runs only after the form is found, so a
            // missing form is reported first.
            return new FragmentSignUpBinding((ScrollView) view, signUpForm);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentSignUpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, so viewGroup must be non-null if attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_sign_up, viewGroup, false);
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
