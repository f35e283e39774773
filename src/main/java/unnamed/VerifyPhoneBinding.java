/*
 * Binds the check image and the text of the verify_phone layout. inflate places the layout's views
 * into parent and then binds from parent, so the parent becomes the binding's root. bind looks up
 * each view in turn among the root's descendants, through ViewBindings.findChildViewById.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the verify_phone layout (a <merge> inflated into its parent, which is the root).
 */
public final class VerifyPhoneBinding implements ViewBinding {

    private final View rootView;

    public final ImageView verifyPhoneCheckImageView;

    public final TextView verifyPhoneTextView;

    private VerifyPhoneBinding(View rootView, ImageView verifyPhoneCheckImageView, TextView verifyPhoneTextView) {
        this.rootView = rootView;
        this.verifyPhoneCheckImageView = verifyPhoneCheckImageView;
        this.verifyPhoneTextView = verifyPhoneTextView;
    }

    public static VerifyPhoneBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // The merge layout has no root of its own, so it needs a parent to attach to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.verify_phone, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static VerifyPhoneBinding bind(View rootView) {
        int id;
        // Each break leaves id holding the view just looked up, so the message below names that
        // view.
        missingId: {
            id = R.id.verifyPhoneCheckImageView;
            ImageView verifyPhoneCheckImageView = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneCheckImageView == null) {
                break missingId;
            }
            id = R.id.verifyPhoneTextView;
            TextView verifyPhoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneTextView == null) {
                break missingId;
            }
            return new VerifyPhoneBinding(rootView, verifyPhoneCheckImageView, verifyPhoneTextView);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
