/*
 * Inflates the offline_banner views straight into a caller-supplied parent and binds that parent
 * as the root, then finds the description text by id beneath it. Because inflate always attaches,
 * it needs a parent. bind also works on any view that already holds the banner's children.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds the views of the offline_banner layout (a <merge> inflated into its parent, which is the root).
 */
public final class OfflineBannerBinding implements ViewBinding {

    private final View rootView;

    public final TextView descriptionTextView;

    private OfflineBannerBinding(View rootView, TextView descriptionTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OfflineBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Given a parent and no attach flag, the inflater adds the new views to the parent, so
        // bind searches the parent itself.
        layoutInflater.inflate(R.layout.offline_banner, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static OfflineBannerBinding bind(View rootView) {
        int id;
        // The labelled block exits to the error path when the view is missing, and id still holds
        // the searched id so the message can name it.
        missingId: {
            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            return new OfflineBannerBinding(rootView, descriptionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
