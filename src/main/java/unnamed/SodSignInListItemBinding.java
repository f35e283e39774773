/*
 * Wraps a layout whose root is itself the only bound view, so bind does no lookups and only checks
 * and casts the view it gets. SodStartSessionBinding.bind uses it for the sign-in row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds the sod_sign_in_list_item layout, whose root is the row that asks the parker to sign in.
 */
public final class SodSignInListItemBinding implements ViewBinding {

    private final TextView rootView;

    private SodSignInListItemBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static SodSignInListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sod_sign_in_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast with NullPointerException on a null view, and with ClassCastException if the view
     * is not a TextView.
     */
    public static SodSignInListItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SodSignInListItemBinding((TextView) rootView);
    }
}
