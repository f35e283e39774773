/*
 * Holds typed references to the map_search_bar layout's root and its ten children: a constraint
 * layout, the title, the start and end date and time fields with their buttons, a divider and a
 * progress bar. inflate hands the new root to bind, which checks each id in turn and throws on the
 * first missing one, so a binding always carries every view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

/**
 * Binds the views of the map_search_bar layout.
 */
public final class MapSearchBarBinding implements ViewBinding {

    /**
     * bind casts the root it is given to FrameLayout, so the layout's top view must be one.
     */
    private final FrameLayout rootView;

    public final ConstraintLayout constraintLayout;
    public final TextView titleTextView;
    public final LinearLayout startTimeButton;
    public final TextView startDateTextView;
    public final TextView startTimeTextView;
    public final LinearLayout endTimeButton;
    public final TextView endDateTextView;
    public final TextView endTimeTextView;
    public final View dividerView;
    public final ProgressBar progressView;

    /**
     * Stores the views as bind passes them; bind calls it only once every lookup has succeeded.
     */
    private MapSearchBarBinding(FrameLayout rootView, ConstraintLayout constraintLayout, TextView titleTextView, LinearLayout startTimeButton, TextView startDateTextView, TextView startTimeTextView, LinearLayout endTimeButton, TextView endDateTextView, TextView endTimeTextView, View dividerView, ProgressBar progressView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.titleTextView = titleTextView;
        this.startTimeButton = startTimeButton;
        this.startDateTextView = startDateTextView;
        this.startTimeTextView = startTimeTextView;
        this.endTimeButton = endTimeButton;
        this.endDateTextView = endDateTextView;
        this.endTimeTextView = endTimeTextView;
        this.dividerView = dividerView;
        this.progressView = progressView;
    }

    /**
     * The root is added to parent by hand, not by inflate, so that inflate's return is the new
     * root and not parent; if bind then throws, the root stays in parent.
     */
    public static MapSearchBarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.map_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static MapSearchBarBinding bind(View rootView) {
        // id always names the lookup under way, so after a break it names the missing view.
        int id;
        // Any break skips the return below and falls through to the throw.
        missingId: {
            // Lookups run top to bottom; if, say, startDateTextView and progressView are both
            // missing, only startDateTextView is reported.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.startTimeButton;
            LinearLayout startTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (startTimeButton == null) {
                break missingId;
            }
            id = R.id.startDateTextView;
            TextView startDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (startDateTextView == null) {
                break missingId;
            }
            id = R.id.startTimeTextView;
            TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTextView == null) {
                break missingId;
            }
            id = R.id.endTimeButton;
            LinearLayout endTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (endTimeButton == null) {
                break missingId;
            }
            id = R.id.endDateTextView;
            TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (endDateTextView == null) {
                break missingId;
            }
            id = R.id.endTimeTextView;
            TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTextView == null) {
                break missingId;
            }
            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // A ClassCastException here means the root is not a FrameLayout, even though all ten
            // children were found.
            return new MapSearchBarBinding((FrameLayout) rootView, constraintLayout, titleTextView, startTimeButton, startDateTextView, startTimeTextView, endTimeButton, endDateTextView, endTimeTextView, dividerView, progressView);
        }
        // The message carries the id's full resource name with package and type, not the bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Gives back the same FrameLayout that bind received.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
