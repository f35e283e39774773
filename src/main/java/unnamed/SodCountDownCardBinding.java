/*
 * Gives typed access to the three views of the card inside the active-session screen.
 * SodActiveSessionBinding.bind calls bind on the card's view, and inflate serves callers that
 * build the card alone. bind looks up the timer, the scan code image and the estimate button in
 * that order and stops at the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.eldezo.driverApp.core.ui.ScanCodeImageView;
import com.eldezo.driverApp.core.ui.TimerView;
import com.lorvivik.R;

/**
 * Binds the views of the sod_count_down_card layout: the session's running time, its code for the exit gate and the estimate button.
 */
public final class SodCountDownCardBinding implements ViewBinding {

    /**
     * This is the card's own root, which bind casts to LinearLayout, so the layout's root must be
     * a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TimerView timerView;

    public final ScanCodeImageView scanCodeImageView;

    public final Button estimateTotalButton;

    private SodCountDownCardBinding(LinearLayout rootView, TimerView timerView, ScanCodeImageView scanCodeImageView, Button estimateTotalButton) {
        this.rootView = rootView;
        this.timerView = timerView;
        this.scanCodeImageView = scanCodeImageView;
        this.estimateTotalButton = estimateTotalButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SodCountDownCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.sod_count_down_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SodCountDownCardBinding bind(View rootView) {
        int id;
        // Any null lookup breaks out here with id still holding that view's id. If both timerView
        // and estimateTotalButton were absent, only timerView is named, because the lookups run in
        // order.
        missingId: {
            id = R.id.timerView;
            TimerView timerView = ViewBindings.findChildViewById(rootView, id);
            if (timerView == null) {
                break missingId;
            }
            id = R.id.scanCodeImageView;
            ScanCodeImageView scanCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (scanCodeImageView == null) {
                break missingId;
            }
            id = R.id.estimateTotalButton;
            Button estimateTotalButton = ViewBindings.findChildViewById(rootView, id);
            if (estimateTotalButton == null) {
                break missingId;
            }
            return new SodCountDownCardBinding((LinearLayout) rootView, timerView, scanCodeImageView, estimateTotalButton);
        }
        // getResourceName turns the int id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
