package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup used by the generated *Binding classes' bind methods.
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the first descendant of rootView, excluding rootView itself, with the given id, or null.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
