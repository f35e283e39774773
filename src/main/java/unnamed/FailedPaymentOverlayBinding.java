/*
 * Binds an action button and a message, found by id under a LinearLayout root. bind is the only
 * way to build it, and it takes a view that is already inflated.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds views from the failed-payment overlay of a parking list item: its message and action.
 */
public final class FailedPaymentOverlayBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final Button actionButton;
    public final TextView messageTextView;

    private FailedPaymentOverlayBinding(LinearLayout rootView, Button actionButton, TextView messageTextView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.messageTextView = messageTextView;
    }

    public static FailedPaymentOverlayBinding bind(View view) {
        // id follows the view being sought. If the button is missing, the message names the
        // button; if only the message is missing, id has moved on and names the message.
        int id = R.id.actionButton;
        Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.messageTextView;
            TextView messageTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (messageTextView != null) {
                return new FailedPaymentOverlayBinding((LinearLayout) view, actionButton, messageTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
