/*
 * Holds typed references to the ten views of a quote_item row: its main and secondary content
 * containers, their placeholder views, the price texts, the labels and the select button. inflate
 * builds the row detached, adds it to parent only when asked, and passes its root to bind. bind
 * resolves the ids one after another in field order and builds the holder only once every one is
 * found, so a row comes back complete or not at all.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of the quote_item layout (a curated quote row of QuoteListAdapter).
 */
public final class QuoteItemBinding implements ViewBinding {

    /**
     * This is the row's root. bind casts the given view to FrameLayout, so a quote_item root of
     * another type throws ClassCastException.
     */
    private final FrameLayout rootView;

    public final LinearLayout contentView;
    public final TextView formattedPriceText;
    public final TextView labelText;
    /**
     * Typed as a plain View, so callers can use only View members on it, such as visibility,
     * without a cast.
     */
    public final View placeholderView;
    public final LinearLayout secondaryContentView;
    public final View secondaryPlaceholderView;
    public final MaterialButton selectButton;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView wholePriceText;

    private QuoteItemBinding(FrameLayout rootView, LinearLayout contentView, TextView formattedPriceText, TextView labelText, View placeholderView, LinearLayout secondaryContentView, View secondaryPlaceholderView, MaterialButton selectButton, TextView subtitleText, TextView titleText, TextView wholePriceText) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.formattedPriceText = formattedPriceText;
        this.labelText = labelText;
        this.placeholderView = placeholderView;
        this.secondaryContentView = secondaryContentView;
        this.secondaryPlaceholderView = secondaryPlaceholderView;
        this.selectButton = selectButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.wholePriceText = wholePriceText;
    }

    public static QuoteItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToParent false returns the row's own root, which
        // bind needs, while letting parent shape its layout params. With attachToParent true the
        // row is added at once, which requires a non-null parent.
        View root = layoutInflater.inflate(R.layout.quote_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static QuoteItemBinding bind(View rootView) {
        // id is reassigned before each of the ten lookups, so when one returns null and the block
        // is left early, the message below names that id. If contentView and formattedPriceText
        // are found but labelText is not, the message names labelText and no later id is checked.
        int id;
        missingId: {
            id = R.id.contentView;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.formattedPriceText;
            TextView formattedPriceText = ViewBindings.findChildViewById(rootView, id);
            if (formattedPriceText == null) {
                break missingId;
            }
            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }
            id = R.id.placeholderView;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }
            id = R.id.secondaryContentView;
            LinearLayout secondaryContentView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryContentView == null) {
                break missingId;
            }
            id = R.id.secondaryPlaceholderView;
            View secondaryPlaceholderView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryPlaceholderView == null) {
                break missingId;
            }
            id = R.id.selectButton;
            MaterialButton selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.wholePriceText;
            TextView wholePriceText = ViewBindings.findChildViewById(rootView, id);
            if (wholePriceText == null) {
                break missingId;
            }
            return new QuoteItemBinding((FrameLayout) rootView, contentView, formattedPriceText, labelText, placeholderView, secondaryContentView, secondaryPlaceholderView, selectButton, subtitleText, titleText, wholePriceText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined with the resource's full name as the platform
        // resolves it, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
