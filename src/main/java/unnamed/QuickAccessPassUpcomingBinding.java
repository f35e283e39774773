/*
 * Holds typed references to the title, subtitle and start text of a quick_access_pass_upcoming
 * layout. inflate inflates the layout without attaching it, adds it to parent only when asked, and
 * passes its root to bind. QuickAccessPassCardBinding instead calls bind on the section already in
 * its tree. bind resolves the three ids in turn and builds the holder only when all are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the quick_access_pass_upcoming layout (a pass about to start), included in quick_access_pass_card.
 */
public final class QuickAccessPassUpcomingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView startsInText;

    private QuickAccessPassUpcomingBinding(LinearLayout rootView, TextView titleText, TextView subtitleText, TextView startsInText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startsInText = startsInText;
    }

    public static QuickAccessPassUpcomingBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.quick_access_pass_upcoming, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static QuickAccessPassUpcomingBinding bind(View rootView) {
        // Every lookup first stores its id here, so the code after the labelled block names the id
        // whose lookup gave null. For example, it names startsInText when titleText and
        // subtitleText were found.
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.startsInText;
            TextView startsInText = ViewBindings.findChildViewById(rootView, id);
            if (startsInText == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root throws
            // ClassCastException.
            return new QuickAccessPassUpcomingBinding((LinearLayout) rootView, titleText, subtitleText, startsInText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
