/*
 * Binds the validate_parking layout's two text views once the layout is merged into a parent,
 * which then serves as the root. inflate attaches the layout's children to the parent and binds
 * against it. bind looks up both views before checking either, then fails naming one that is
 * missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lorvivik.frictionfree.R;

/**
 * Binds the validate_parking layout, merged into ValidateParkingView.
 */
public final class ValidateParkingBinding implements ViewBinding {

    private final View rootView;

    public final TextView validateTextView;
    public final TextView descriptionTextView;

    private ValidateParkingBinding(View rootView, TextView validateTextView, TextView descriptionTextView) {
        this.rootView = rootView;
        this.validateTextView = validateTextView;
        this.descriptionTextView = descriptionTextView;
    }

    public static ValidateParkingBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // The layout is merged, so a parent is required to receive its children; null fails here
        // under the parameter's name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent and returns it, so bind searches parent.
        layoutInflater.inflate(R.layout.validate_parking, parent);
        return bind(parent);
    }

    public static ValidateParkingBinding bind(View view) {
        TextView validateTextView = ViewBindings.findChildViewById(view, R.id.validateTextView);
        TextView descriptionTextView = ViewBindings.findChildViewById(view, R.id.descriptionTextView);
        // When both views are absent, the message names validateTextView, because the choice of id
        // tests it first.
        if (validateTextView == null || descriptionTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources()
                    .getResourceName(validateTextView == null ? R.id.validateTextView : R.id.descriptionTextView)));
        }
        return new ValidateParkingBinding(view, validateTextView, descriptionTextView);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
