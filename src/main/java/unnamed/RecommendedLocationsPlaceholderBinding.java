/*
 * Wraps an inflated placeholder view so callers get its LinearLayout root through the ViewBinding
 * interface.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvivik.R;

/**
 * Binds the recommended_locations_placeholder layout, included in fragment_driver_home; only its root is used.
 */
public final class RecommendedLocationsPlaceholderBinding implements ViewBinding {

    private final LinearLayout rootView;


    private RecommendedLocationsPlaceholderBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public static RecommendedLocationsPlaceholderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attaching stays optional; attachToParent true
        // with a null parent fails at addView.
        View root = layoutInflater.inflate(R.layout.recommended_locations_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static RecommendedLocationsPlaceholderBinding bind(View rootView) {
        // Only a null root is rejected, with the literal message rootView; there are no child
        // views to look up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a LinearLayout.
        return new RecommendedLocationsPlaceholderBinding((LinearLayout) rootView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
