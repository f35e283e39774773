/*
 * Holds the two buttons of the location-permission prompt layout: continue and no thanks. The
 * holder comes from inflating that layout or from binding a view the caller already has, and both
 * buttons are required.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvivik.R;

/**
 * Binds the fragment_enable_location layout: continue to the permission request, or no thanks.
 */
public final class FragmentEnableLocationBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button continueButton;

    public final Button noThanksButton;

    private FragmentEnableLocationBinding(LinearLayout rootView, Button continueButton, Button noThanksButton) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.noThanksButton = noThanksButton;
    }

    public static FragmentEnableLocationBinding bind(View view) {
        // id is set before each lookup even though the lookups pass the constants directly,
        // because the shared throw reads id to name the missing view. A missing continue button
        // leaves R.id.continueButton in id; a missing second button leaves R.id.noThanksButton.
        int id = R.id.continueButton;
        Button continueButton = (Button) ViewBindings.findChildViewById(view, R.id.continueButton);
        if (continueButton != null) {
            id = R.id.noThanksButton;
            Button noThanksButton = (Button) ViewBindings.findChildViewById(view, R.id.noThanksButton);
            if (noThanksButton != null) {
                return new FragmentEnableLocationBinding((LinearLayout) view, continueButton, noThanksButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Never attaches during inflation. The root is added to the parent only when attachToParent is
     * true, and the parent must then be non-null or addView throws NullPointerException.
     */
    public static FragmentEnableLocationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_enable_location, viewGroup, false);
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
