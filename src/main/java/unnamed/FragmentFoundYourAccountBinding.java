/*
 * Wraps the found-your-account layout, whose only bound child is the confirm button. Both inflate
 * and bind yield a holder whose getRoot is the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.lorvivik.login.R;

/**
 * Binds views from the fragment_found_your_account layout: the confirm button.
 */
public final class FragmentFoundYourAccountBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final MaterialProgressButton confirmEmailButton;

    private FragmentFoundYourAccountBinding(LinearLayout rootView, MaterialProgressButton confirmEmailButton) {
        this.rootView = rootView;
        this.confirmEmailButton = confirmEmailButton;
    }

    /**
     * Single lookup: a null result skips the constructor and reaches the throw, whose message is
     * the full resource name, of the form package:id/confirmEmailButton. The root cast happens
     * only after the button is found.
     */
    public static FragmentFoundYourAccountBinding bind(View view) {
        int id = R.id.confirmEmailButton;
        MaterialProgressButton confirmEmailButton = (MaterialProgressButton) ViewBindings.findChildViewById(view, id);
        if (confirmEmailButton != null) {
            return new FragmentFoundYourAccountBinding((LinearLayout) view, confirmEmailButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The parent still supplies layout parameters even when it is not attached. The root is added
     * only if attachToParent is true.
     */
    public static FragmentFoundYourAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_found_your_account, viewGroup, false);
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
