/*
 * Gives typed access to the icon and title views of the card_list_item layout, which has a
 * ConstraintLayout root. inflate creates the layout and hands it to bind, which looks up both ids
 * and either returns a binding or throws. getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvivik.R;

/**
 * Binds the views of the card_list_item layout.
 */
public final class CardListItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView iconImageView;
    public final TextView titleTextView;

    private CardListItemBinding(ConstraintLayout rootView, ImageView iconImageView, TextView titleTextView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
    }

    /**
     * Inflates with attachToParent false so that parent only supplies layout params, then adds the
     * root by hand when asked; in that case parent must be non-null, or addView throws.
     */
    public static CardListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.card_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CardListItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block past the return, and id still holds the missing
        // view's id; for example, a layout with an icon but no title reports R.id.titleTextView.
        missingId: {
            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            // The cast requires the root to be a ConstraintLayout.
            return new CardListItemBinding((ConstraintLayout) rootView, iconImageView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
