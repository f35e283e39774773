/*
 * Inflates or wraps the fragment_loading_error layout and holds its retry button. inflate builds
 * the view tree and hands it to bind, which finds the button by ID and casts the root to
 * LinearLayout. getRoot returns that root for a fragment to display.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvivik.checkout.R;

/**
 * Binds the views of the fragment_loading_error layout.
 */
public final class FragmentLoadingErrorBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button retryButton;

    private FragmentLoadingErrorBinding(LinearLayout rootView, Button retryButton) {
        this.rootView = rootView;
        this.retryButton = retryButton;
    }

    public static FragmentLoadingErrorBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params without attaching the view. Attaching
        // happens only on request below, so parent must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.fragment_loading_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentLoadingErrorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            return new FragmentLoadingErrorBinding((LinearLayout) rootView, retryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
