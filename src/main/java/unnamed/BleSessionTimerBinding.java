/*
 * Holds typed references to a layout whose LinearLayout root contains a timer and an end-parking
 * button. inflate builds the view tree and passes its root to bind, which looks up each child by
 * id once. The binding is built only when every lookup succeeds, and getRoot returns the view that
 * was bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldezo.driverApp.core.ui.TimerView;
import com.lorvivik.R;

/**
 * Binds the views of the ble_session_timer layout.
 */
public final class BleSessionTimerBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TimerView timer;
    public final Button endParkingButton;

    private BleSessionTimerBinding(LinearLayout rootView, TimerView timer, Button endParkingButton) {
        this.rootView = rootView;
        this.timer = timer;
        this.endParkingButton = endParkingButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BleSessionTimerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view afterwards, because LayoutInflater.inflate
        // with attach true would return the parent instead of the new layout. A null parent with
        // attachToParent true throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.ble_session_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static BleSessionTimerBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it still holds the id of the view
            // that was not found.
            id = R.id.timer;
            TimerView timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }
            id = R.id.endParkingButton;
            Button endParkingButton = ViewBindings.findChildViewById(rootView, id);
            if (endParkingButton == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the bound root is not a LinearLayout.
            return new BleSessionTimerBinding((LinearLayout) rootView, timer, endParkingButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
