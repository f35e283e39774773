/*
 * Wraps the fragment_time_picker view tree: two SelectDateAndTimeView children, startDateAndTime
 * and endDateAndTime, and a done button. inflate builds the tree and calls bind, which looks up
 * the three children in order and casts the root to ConstraintLayout. getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView;

import com.lorvivik.checkout.R;

/**
 * Binds the views of the fragment_time_picker layout.
 */
public final class FragmentTimePickerBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Both selectors share one class, so the cast alone cannot tell them apart; each field is
     * bound only by its ID, startDateAndTime or endDateAndTime.
     */
    public final SelectDateAndTimeView startDateAndTime;
    public final SelectDateAndTimeView endDateAndTime;
    public final Button doneBtn;

    private FragmentTimePickerBinding(ConstraintLayout rootView, SelectDateAndTimeView startDateAndTime, SelectDateAndTimeView endDateAndTime, Button doneBtn) {
        this.rootView = rootView;
        this.startDateAndTime = startDateAndTime;
        this.endDateAndTime = endDateAndTime;
        this.doneBtn = doneBtn;
    }

    public static FragmentTimePickerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.fragment_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentTimePickerBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run start, end, done. If both the end selector and the button are missing,
            // only endDateAndTime is named, because the break happens at the first null.
            id = R.id.startDateAndTime;
            SelectDateAndTimeView startDateAndTime = ViewBindings.findChildViewById(rootView, id);
            if (startDateAndTime == null) {
                break missingId;
            }
            id = R.id.endDateAndTime;
            SelectDateAndTimeView endDateAndTime = ViewBindings.findChildViewById(rootView, id);
            if (endDateAndTime == null) {
                break missingId;
            }
            id = R.id.doneBtn;
            Button doneBtn = ViewBindings.findChildViewById(rootView, id);
            if (doneBtn == null) {
                break missingId;
            }
            return new FragmentTimePickerBinding((ConstraintLayout) rootView, startDateAndTime, endDateAndTime, doneBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
