/*
 * Holds the three text views of one inflated shuttle_item row so that callers reach them as fields
 * instead of looking them up by id. inflate builds the row, adds it to a parent if asked, and
 * hands it to bind. bind finds the title, hours and frequency views under the root and wraps them
 * with the root as a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds views from the shuttle_item layout.
 */
public final class ShuttleItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView titleText;

    public final TextView hoursText;

    public final TextView frequencyText;

    private ShuttleItemBinding(LinearLayout rootView, TextView titleText, TextView hoursText, TextView frequencyText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.hoursText = hoursText;
        this.frequencyText = frequencyText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the children in a fixed order, and id always holds the one being tried. A break out
     * of the labeled block therefore reports the first missing view by its resource name.
     */
    public static ShuttleItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.hoursText;
            TextView hoursText = ViewBindings.findChildViewById(rootView, id);
            if (hoursText == null) {
                break missingId;
            }
            id = R.id.frequencyText;
            TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
            if (frequencyText == null) {
                break missingId;
            }
            // The root itself must be a LinearLayout; any other view type fails this cast with
            // ClassCastException.
            return new ShuttleItemBinding((LinearLayout) rootView, titleText, hoursText, frequencyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ShuttleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.shuttle_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
