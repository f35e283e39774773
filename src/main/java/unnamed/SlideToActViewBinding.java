/*
 * Holds the three views of an inflated slide_to_act_view layout, a completion text, the slider
 * image and a text view, under a FrameLayout root. inflate creates the layout detached, adds it to
 * the parent only when asked, and hands the root to bind for the lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the slide_to_act_view layout.
 */
public final class SlideToActViewBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView completedTextView;
    public final ImageView slider;
    public final TextView textView;

    private SlideToActViewBinding(FrameLayout rootView, TextView completedTextView, ImageView slider, TextView textView) {
        this.rootView = rootView;
        this.completedTextView = completedTextView;
        this.slider = slider;
        this.textView = textView;
    }

    public static SlideToActViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attachment happens only through addView; bind then runs on
        // the same root either way.
        View root = layoutInflater.inflate(R.layout.slide_to_act_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SlideToActViewBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        // completedTextView is tried first, then slider, then textView.
        int id;
        missingId: {
            id = R.id.completedTextView;
            TextView completedTextView = ViewBindings.findChildViewById(rootView, id);
            if (completedTextView == null) {
                break missingId;
            }
            id = R.id.slider;
            ImageView slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // Unlike the LinearLayout-rooted bindings, this root must be a FrameLayout for the
            // cast to succeed.
            return new SlideToActViewBinding((FrameLayout) rootView, completedTextView, slider, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
