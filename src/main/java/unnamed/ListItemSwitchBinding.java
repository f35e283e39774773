package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvivik.R;

/**
 * Binds the views of the list_item_switch layout.
 */
public final class ListItemSwitchBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final SwitchCompat switchToggle;
    public final TextView titleTextView;

    private ListItemSwitchBinding(LinearLayout rootView, SwitchCompat switchToggle, TextView titleTextView) {
        this.rootView = rootView;
        this.switchToggle = switchToggle;
        this.titleTextView = titleTextView;
    }

    public static ListItemSwitchBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.list_item_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ListItemSwitchBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.switchToggle;
            SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
            if (switchToggle == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            return new ListItemSwitchBinding((LinearLayout) rootView, switchToggle, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
