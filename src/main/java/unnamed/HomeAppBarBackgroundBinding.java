/*
 * Binds a merge layout, which has no root of its own. inflate adds the layout's children straight
 * into the given parent and then binds that parent, so getRoot returns the caller's view group
 * rather than a view of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldezo.driverApp.home.home.ui.BezierCurveView;

import com.lorvivik.R;

/**
 * Binds the views of the home_app_bar_background layout, a <merge> inflated into its parent view.
 */
public final class HomeAppBarBackgroundBinding implements ViewBinding {

    private final View rootView;

    public final BezierCurveView curveView;

    private HomeAppBarBackgroundBinding(View rootView, BezierCurveView curveView) {
        this.rootView = rootView;
        this.curveView = curveView;
    }

    public static HomeAppBarBackgroundBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // Checked first because a merge layout cannot be inflated without a parent; this raises a
        // NullPointerException named parent before the inflater runs.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.home_app_bar_background, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static HomeAppBarBackgroundBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.curveView;
            BezierCurveView curveView = ViewBindings.findChildViewById(rootView, id);
            if (curveView == null) {
                break missingId;
            }
            // rootView is kept as a plain View with no cast, so any parent type is accepted.
            return new HomeAppBarBackgroundBinding(rootView, curveView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
