/*
 * Binds the sign-up banner layout, whose root FrameLayout is itself the banner container. inflate
 * creates the layout, adds it to the parent only on request and passes the root to bind. bind
 * finds the card and its button by id and throws for the first missing one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import com.lorvivik.R;

/**
 * Binds the views of the home_sign_up_banner layout, included in fragment_home; its root is the banner's container.
 */
public final class HomeSignUpBannerBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout signUpBannerContainerView;
    public final MaterialCardView signUpCardView;
    public final MaterialButton signUpButton;

    private HomeSignUpBannerBinding(FrameLayout rootView, FrameLayout signUpBannerContainerView, MaterialCardView signUpCardView, MaterialButton signUpButton) {
        this.rootView = rootView;
        this.signUpBannerContainerView = signUpBannerContainerView;
        this.signUpCardView = signUpCardView;
        this.signUpButton = signUpButton;
    }

    public static HomeSignUpBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.home_sign_up_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static HomeSignUpBannerBinding bind(View rootView) {
        int id;
        missingId: {
            // Only the card and the button are looked up; the container is not, since it is the
            // root view passed in.
            id = R.id.signUpCardView;
            MaterialCardView signUpCardView = ViewBindings.findChildViewById(rootView, id);
            if (signUpCardView == null) {
                break missingId;
            }
            id = R.id.signUpButton;
            MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpButton == null) {
                break missingId;
            }
            // rootView fills both the root and the signUpBannerContainerView slots, so the two
            // fields name one view. The cast throws ClassCastException if the root is not a
            // FrameLayout.
            return new HomeSignUpBannerBinding((FrameLayout) rootView, (FrameLayout) rootView, signUpCardView, signUpButton);
        }
        // Without signUpButton, id is R.id.signUpButton here, giving a message ending in
        // id/signUpButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
