/*
 * Binds the three child views of a merge layout: the app bar background, the logo and the
 * quick-access pass card. inflate requires a parent, inflates the layout's children directly into
 * it, then binds the parent itself. The binding's root is therefore the caller's view group and
 * not a view of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldezo.driverApp.home.home.ui.HomeAppBarBackgroundView;
import com.eldezo.driverApp.home.home.ui.QuickAccessPassCardView;

import com.lorvivik.R;

/**
 * Binds the views of the home_app_bar layout, a <merge> inflated into HomeAppBar.
 */
public final class HomeAppBarBinding implements ViewBinding {

    private final View rootView;

    public final HomeAppBarBackgroundView homeAppBarBackgroundView;
    public final ImageView logoImageView;
    public final QuickAccessPassCardView quickAccessPassCardView;

    private HomeAppBarBinding(View rootView, HomeAppBarBackgroundView homeAppBarBackgroundView, ImageView logoImageView, QuickAccessPassCardView quickAccessPassCardView) {
        this.rootView = rootView;
        this.homeAppBarBackgroundView = homeAppBarBackgroundView;
        this.logoImageView = logoImageView;
        this.quickAccessPassCardView = quickAccessPassCardView;
    }

    public static HomeAppBarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A merge layout has no root to inflate on its own, so a null parent is rejected here with
        // a NullPointerException naming parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.home_app_bar, parent);
        // The inflate call above attaches the children to parent, so bind searches the view group
        // they were added to.
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static HomeAppBarBinding bind(View rootView) {
        int id;
        // id follows the lookups in the order background, logo, card, so a break leaves the first
        // missing one's id. For example, a layout lacking only the logo yields a message ending in
        // id/logoImageView.
        missingId: {
            id = R.id.homeAppBarBackgroundView;
            HomeAppBarBackgroundView homeAppBarBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (homeAppBarBackgroundView == null) {
                break missingId;
            }
            id = R.id.logoImageView;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }
            id = R.id.quickAccessPassCardView;
            QuickAccessPassCardView quickAccessPassCardView = ViewBindings.findChildViewById(rootView, id);
            if (quickAccessPassCardView == null) {
                break missingId;
            }
            return new HomeAppBarBinding(rootView, homeAppBarBackgroundView, logoImageView, quickAccessPassCardView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
