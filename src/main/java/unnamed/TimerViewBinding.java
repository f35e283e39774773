/*
 * Binds the timer_view layout's day group and its hour, minute and second text views once the
 * layout has been merged into a parent. inflate adds the layout's children to the parent and then
 * binds against that parent, so the parent becomes the root the binding returns. bind looks the
 * views up in a fixed order and stops at the first one that is absent, reporting it by resource
 * name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.lorvivik.R;

/**
 * Binds the views of the timer_view layout (a <merge> inflated into its parent, which is the root).
 */
public final class TimerViewBinding implements ViewBinding {

    /**
     * The view that bind searched; after inflate this is the parent the merged children were added
     * to.
     */
    private final View rootView;

    public final Group daysGroup;
    public final TextView daysTextView;
    public final TextView hoursTextView;
    public final TextView minutesTextView;
    public final TextView secondsTextView;

    private TimerViewBinding(View rootView, Group daysGroup, TextView daysTextView, TextView hoursTextView, TextView minutesTextView, TextView secondsTextView) {
        this.rootView = rootView;
        this.daysGroup = daysGroup;
        this.daysTextView = daysTextView;
        this.hoursTextView = hoursTextView;
        this.minutesTextView = minutesTextView;
        this.secondsTextView = secondsTextView;
    }

    public static TimerViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // A merge layout has no root of its own, so it cannot be inflated without a parent; a null
        // parent fails here under the parameter's name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent and returns parent rather than a layout
        // root, which is why bind then searches parent.
        layoutInflater.inflate(R.layout.timer_view, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static TimerViewBinding bind(View rootView) {
        // id is set before each lookup, so when a break leaves the block it still names the view
        // that failed; e.g. a missing hoursTextView leaves id at R.id.hoursTextView.
        int id;
        missingId: {
            id = R.id.daysGroup;
            Group daysGroup = ViewBindings.findChildViewById(rootView, id);
            if (daysGroup == null) {
                break missingId;
            }
            id = R.id.daysTextView;
            TextView daysTextView = ViewBindings.findChildViewById(rootView, id);
            if (daysTextView == null) {
                break missingId;
            }
            id = R.id.hoursTextView;
            TextView hoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (hoursTextView == null) {
                break missingId;
            }
            id = R.id.minutesTextView;
            TextView minutesTextView = ViewBindings.findChildViewById(rootView, id);
            if (minutesTextView == null) {
                break missingId;
            }
            id = R.id.secondsTextView;
            TextView secondsTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondsTextView == null) {
                break missingId;
            }
            return new TimerViewBinding(rootView, daysGroup, daysTextView, hoursTextView, minutesTextView, secondsTextView);
        }
        // Reached only through a break, so id is the first missing view; getResourceName gives it
        // in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
