/*
 * Gives typed access to four text views of the card_list_item_overlay_button layout, which has a
 * LinearLayout root. bind looks each one up by id in a fixed order and builds the binding only
 * when all four are found. inflate creates the layout and delegates to bind, and getRoot returns
 * the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds views from the card_list_item_overlay_button layout: title, message and the two actions.
 */
public final class CardListItemOverlayButtonBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView actionCancelPass;
    public final TextView actionTextView;
    public final TextView messageTextView;
    public final TextView titleTextView;

    private CardListItemOverlayButtonBinding(LinearLayout rootView, TextView actionCancelPass, TextView actionTextView, TextView messageTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.actionCancelPass = actionCancelPass;
        this.actionTextView = actionTextView;
        this.messageTextView = messageTextView;
        this.titleTextView = titleTextView;
    }

    /**
     * Each id is assigned before its lookup, so when a nested check fails, id still names the view
     * that was not found. For instance, with messageTextView absent, the exception names
     * R.id.messageTextView and titleTextView is never looked up.
     */
    public static CardListItemOverlayButtonBinding bind(View view) {
        int id = R.id.actionCancelPass;
        TextView actionCancelPass = (TextView) ViewBindings.findChildViewById(view, id);
        if (actionCancelPass != null) {
            id = R.id.actionTextView;
            TextView actionTextView = (TextView) ViewBindings.findChildViewById(view, id);
            if (actionTextView != null) {
                id = R.id.messageTextView;
                TextView messageTextView = (TextView) ViewBindings.findChildViewById(view, id);
                if (messageTextView != null) {
                    id = R.id.titleTextView;
                    TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (titleTextView != null) {
                        // The cast requires the layout's root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        return new CardListItemOverlayButtonBinding((LinearLayout) view, actionCancelPass, actionTextView, messageTextView, titleTextView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CardListItemOverlayButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToParent false lets it provide layout params without adding
        // the view; addView adds it only on request, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.card_list_item_overlay_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
