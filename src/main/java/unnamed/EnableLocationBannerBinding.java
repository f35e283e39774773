/*
 * Inflates or wraps an enable_location_banner view tree and holds its one required button, the
 * enable-location button. The LinearLayout root is given back by getRoot. inflate feeds bind, and
 * bind throws when the button cannot be found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of the enable_location_banner layout, included in fragment_driver_home.
 */
public final class EnableLocationBannerBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final MaterialButton enableLocationButton;

    private EnableLocationBannerBinding(LinearLayout rootView, MaterialButton enableLocationButton) {
        this.rootView = rootView;
        this.enableLocationButton = enableLocationButton;
    }

    public static EnableLocationBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params even though the view is not attached yet. It is added
        // only when attachToParent is true, and then a null parent throws.
        View root = layoutInflater.inflate(R.layout.enable_location_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static EnableLocationBannerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.enableLocationButton;
            MaterialButton enableLocationButton = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationButton == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only once the button is found. Any other root type
            // throws ClassCastException.
            return new EnableLocationBannerBinding((LinearLayout) rootView, enableLocationButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
