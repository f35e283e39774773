/*
 * View binding for the loading fragment layout. inflate builds the layout detached, adds it to the
 * parent when asked, then calls bind. bind checks that the progress bar child exists and wraps the
 * root view as a ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

public final class FragmentLoadingBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * The progress bar is only checked by bind and is not stored; only the root is kept.
     */
    private FragmentLoadingBinding(ConstraintLayout constraintLayout, ProgressBar progressBar) {
        this.rootView = constraintLayout;
    }

    public static FragmentLoadingBinding bind(View view) {
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
        if (progressBar == null) {
            // The message carries the resource name of the missing id, so a mismatched layout
            // names the absent view.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progressBar)));
        }
        return new FragmentLoadingBinding((ConstraintLayout) view, progressBar);
    }

    public static FragmentLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand keeps the returned view as
        // the layout root rather than the parent. viewGroup must be non-null when attachToParent
        // is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_loading, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
