/*
 * Inflates or wraps an event_bar view tree and holds its date, event and time text views, with the
 * LinearLayout root given back by getRoot. inflate hands the new tree to bind, which finds each
 * text view or throws for the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the event_bar layout.
 */
public final class EventBarBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView dateTextView;
    public final TextView eventTextView;
    public final TextView timeTextView;

    private EventBarBinding(LinearLayout rootView, TextView dateTextView, TextView eventTextView, TextView timeTextView) {
        this.rootView = rootView;
        this.dateTextView = dateTextView;
        this.eventTextView = eventTextView;
        this.timeTextView = timeTextView;
    }

    public static EventBarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params without attaching. The tree is added only when asked, and
        // a null parent then throws.
        View root = layoutInflater.inflate(R.layout.event_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static EventBarBinding bind(View rootView) {
        int id;
        // A break leaves id set to the view that was not found. The checks run in the order date,
        // event, time.
        missingId: {
            id = R.id.dateTextView;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }
            id = R.id.eventTextView;
            TextView eventTextView = ViewBindings.findChildViewById(rootView, id);
            if (eventTextView == null) {
                break missingId;
            }
            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }
            // The LinearLayout cast runs only after all three views are found, and any other root
            // class throws.
            return new EventBarBinding((LinearLayout) rootView, dateTextView, eventTextView, timeTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
