/*
 * Gathers the session card's views under a FrameLayout root into public fields. It offers only
 * bind, which ActiveSessionBinding calls on the card view found in its own layout. Every lookup
 * goes through required, which throws on the first absent view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldezo.driverApp.core.ui.TimerView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the active_session_card layout (the session's time left, start, end and its
 * extend and end buttons), included in active_session.
 */
public final class ActiveSessionCardBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LinearLayout contentContainer;
    public final TimerView countdownTimer;
    public final TextView startText;
    public final TextView endText;
    public final Button extendSessionButton;
    public final Button endSessionButton;
    public final TextView paymentProcessingOverlay;

    private ActiveSessionCardBinding(FrameLayout rootView, LinearLayout contentContainer, TimerView countdownTimer,
            TextView startText, TextView endText, Button extendSessionButton, Button endSessionButton,
            TextView paymentProcessingOverlay) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.countdownTimer = countdownTimer;
        this.startText = startText;
        this.endText = endText;
        this.extendSessionButton = extendSessionButton;
        this.endSessionButton = endSessionButton;
        this.paymentProcessingOverlay = paymentProcessingOverlay;
    }

    /**
     * T is inferred from the constructor parameter each call feeds, and an absent view throws
     * naming its resource.
     */
    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static ActiveSessionCardBinding bind(View view) {
        // Lookups run left to right in constructor order, so with both startText and endText
        // absent the error names startText.
        return new ActiveSessionCardBinding((FrameLayout) view, required(view, R.id.contentContainer),
                required(view, R.id.countdownTimer), required(view, R.id.startText), required(view, R.id.endText),
                required(view, R.id.extendSessionButton), required(view, R.id.endSessionButton),
                required(view, R.id.paymentProcessingOverlay));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
