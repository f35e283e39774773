/*
 * View binding for a list row with a switch and a title. bind looks up both children in order and,
 * on success, exposes them as fields beside the root ConstraintLayout. inflate builds the row
 * detached, attaches it when asked, then binds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

public final class ListItemSwitchBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final Switch switchToggle;

    public final TextView titleTextView;

    private ListItemSwitchBinding(ConstraintLayout constraintLayout, Switch switchToggle, TextView textView) {
        this.rootView = constraintLayout;
        this.switchToggle = switchToggle;
        this.titleTextView = textView;
    }

    public static ListItemSwitchBinding bind(View view) {
        // id always holds the view being looked up, so the exception below names whichever child
        // was missing first: the switch if it is absent, otherwise the title.
        int id = R.id.switchToggle;
        Switch switchView = (Switch) ViewBindings.findChildViewById(view, R.id.switchToggle);
        if (switchView != null) {
            id = R.id.titleTextView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
            if (textView != null) {
                return new ListItemSwitchBinding((ConstraintLayout) view, switchView, textView);
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSwitchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false and then calling addView keeps the inflated row, not the parent, as the
        // bound view. viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.list_item_switch, viewGroup, false);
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
