/*
 * Binds the place_item layout, a row whose root LinearLayout also serves as its card. inflate
 * creates the layout without attaching it, adds it to the parent when asked, then calls bind. bind
 * casts the root and looks up the subtitle and title. It throws a NullPointerException naming the
 * first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.R;

/**
 * Binds the views of the place_item layout (a row of the autocomplete list). The root is also the
 * card, so both fields hold the same view.
 */
public final class PlaceItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout card;
    public final TextView subtitle;
    public final TextView title;

    private PlaceItemBinding(LinearLayout rootView, LinearLayout card, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.card = card;
        this.subtitle = subtitle;
        this.title = title;
    }

    public static PlaceItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still applies the parent's layout params; parent must
        // be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.place_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static PlaceItemBinding bind(View rootView) {
        // Holds the id of the latest lookup, so a break leaves it naming the view that was
        // missing.
        int id;
        missingId: {
            // The card is the root itself, found without a lookup; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout card = (LinearLayout) rootView;
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new PlaceItemBinding((LinearLayout) rootView, card, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
