/*
 * Binds the views of the list_item_auto_complete_event layout so callers can reach the
 * date-and-time, title and unavailable text views through typed fields. Callers either call
 * inflate, which hands the new root to bind, or call bind on a root they already have. bind looks
 * up every required child and throws if any is absent, so a binding that gets built always has
 * non-null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

public final class AutoCompleteEventBinding implements ViewBinding {
    public final TextView dateAndTimeTextView;
    private final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final TextView titleTextView;
    public final TextView unavailableTextView;

    private AutoCompleteEventBinding(ConstraintLayout rootView, TextView dateAndTimeTextView, ConstraintLayout container, ImageView ticketImageView, TextView titleTextView, TextView unavailableTextView) {
        this.rootView = rootView;
        this.dateAndTimeTextView = dateAndTimeTextView;
        this.container = container;
        this.titleTextView = titleTextView;
        this.unavailableTextView = unavailableTextView;
    }

    /**
     * Looks children up in a fixed order: date, ticket image, title, then unavailable. It sets i
     * before each lookup, so when a lookup returns null, i still holds that id and the exception
     * names it.
     */
    public static AutoCompleteEventBinding bind(View rootView) {
        int i = R.id.dateAndTimeTextView;
        TextView dateAndTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.dateAndTimeTextView);
        if (dateAndTimeTextView != null) {
            // The root itself is the constraint layout, so it is passed as both rootView and
            // container. A root of any other type fails this cast.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            i = R.id.ticketImageView;
            ImageView ticketImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ticketImageView);
            if (ticketImageView != null) {
                i = R.id.titleTextView;
                TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                if (titleTextView != null) {
                    i = R.id.unavailableTextView;
                    TextView unavailableTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.unavailableTextView);
                    if (unavailableTextView != null) {
                        return new AutoCompleteEventBinding(constraintLayout, dateAndTimeTextView, constraintLayout, ticketImageView, titleTextView, unavailableTextView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AutoCompleteEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params. The view is added
        // only when attachToParent is true, and parent must be non-null in that case.
        View root = inflater.inflate(R.layout.list_item_auto_complete_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
