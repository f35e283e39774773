/*
 * Wraps a layout whose root is a FrameLayout and returns that root from getRoot. It holds no child
 * views, so bind only casts the given view. inflate builds R.layout.account and hands the new root
 * to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvivik.R;

/**
 * Binds the account layout: the ACCOUNT tab container that holds the signed-in or signed-out screen in accountContainer.
 */
public final class AccountBinding implements ViewBinding {

    private final FrameLayout rootView;

    private AccountBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static AccountBinding bind(View view) {
        return new AccountBinding((FrameLayout) view);
    }

    public static AccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating detached makes the call return the layout's own root rather than the parent.
        // The root is added to viewGroup afterwards only when attachToParent is true, and then
        // viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.account, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
