/*
 * Wraps the google_login_button view tree: a FrameLayout root holding a FrameLayout named
 * buttonLayout and two TextViews, contentView and alternateView. inflate builds the tree and calls
 * bind, which looks up the three children in the order alternateView, buttonLayout, contentView
 * and stops at the first missing one. getRoot returns the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the google_login_button layout.
 */
public final class GoogleLoginButtonBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView alternateView;
    /**
     * Two FrameLayout views are bound: the root, held privately, and this one, found by ID.
     */
    public final FrameLayout buttonLayout;
    public final TextView contentView;

    private GoogleLoginButtonBinding(FrameLayout rootView, TextView alternateView, FrameLayout buttonLayout, TextView contentView) {
        this.rootView = rootView;
        this.alternateView = alternateView;
        this.buttonLayout = buttonLayout;
        this.contentView = contentView;
    }

    public static GoogleLoginButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.google_login_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static GoogleLoginButtonBinding bind(View rootView) {
        int id;
        // Lookup order fixes which ID the exception names: if alternateView is missing,
        // buttonLayout and contentView are not searched at all.
        missingId: {
            id = R.id.alternateView;
            TextView alternateView = ViewBindings.findChildViewById(rootView, id);
            if (alternateView == null) {
                break missingId;
            }
            id = R.id.buttonLayout;
            FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            id = R.id.contentView;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            return new GoogleLoginButtonBinding((FrameLayout) rootView, alternateView, buttonLayout, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
