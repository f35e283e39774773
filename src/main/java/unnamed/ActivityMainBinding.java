/*
 * Wraps a layout whose root is a bare FrameLayout and returns it from getRoot. The one-argument
 * inflate builds it with no parent, while the three-argument form can attach it to one. Both end
 * in bind, which only rejects null and casts.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvivik.R;

/**
 * Binds the activity_main layout, whose root is a FrameLayout with no child views.
 */
public final class ActivityMainBinding implements ViewBinding {

    private final FrameLayout rootView;

    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attachToParent false, the layout is built standalone and added
        // nowhere.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityMainBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityMainBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
