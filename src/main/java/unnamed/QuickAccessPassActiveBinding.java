/*
 * Holds typed references to the three views of a quick_access_pass_active layout, so callers can
 * reach them without their own id lookups. inflate builds the layout and hands its root to bind.
 * QuickAccessPassCardBinding calls bind directly on the section already in its tree. bind looks
 * each id up in turn and either builds the holder or stops at the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldezo.driverApp.core.ui.TimerView;

import com.lorvivik.R;

/**
 * Binds the views of the quick_access_pass_active layout (a pass or session under way), included in quick_access_pass_card.
 */
public final class QuickAccessPassActiveBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView titleText;
    public final TextView labelText;
    public final TimerView timer;

    private QuickAccessPassActiveBinding(LinearLayout rootView, TextView titleText, TextView labelText, TimerView timer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.labelText = labelText;
        this.timer = timer;
    }

    public static QuickAccessPassActiveBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, which is the view bind needs, while a given parent still supplies layout params.
        // Adding it afterwards means parent must be non-null whenever attachToParent is true.
        View root = layoutInflater.inflate(R.layout.quick_access_pass_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static QuickAccessPassActiveBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = R.id.timer;
            TimerView timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root throws
            // ClassCastException here.
            return new QuickAccessPassActiveBinding((LinearLayout) rootView, titleText, labelText, timer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
