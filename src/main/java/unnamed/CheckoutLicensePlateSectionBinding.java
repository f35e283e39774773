/*
 * Gives typed access to the license plate section of checkout, a LinearLayout root. It holds an
 * add-plate row (icon, title, message and chevron) plus the title and text views for a plate.
 * inflate builds the layout and calls bind, which checks seven ids in order and either builds the
 * binding or throws. CheckoutBinding.bind calls it on its licensePlateSection container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivik.checkout.R;

/**
 * Binds the checkout_license_plate_section layout: the plate the booking is for, or the prompt to add one.
 */
public final class CheckoutLicensePlateSectionBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * This is looked up before the icon, title, message and chevron, so a layout missing the whole
     * row reports this id rather than theirs.
     */
    public final LinearLayout addLicensePlateLayout;

    public final ImageView addLicensePlateIcon;

    public final TextView addLicensePlateTitle;

    public final TextView addLicensePlateMessage;

    public final ImageView addLicensePlateChevron;

    /**
     * licensePlateTitle and licensePlateTextView are separate from the add-plate views, and bind
     * requires both groups in the same layout.
     */
    public final TextView licensePlateTitle;

    public final TextView licensePlateTextView;

    private CheckoutLicensePlateSectionBinding(LinearLayout rootView, LinearLayout addLicensePlateLayout, ImageView addLicensePlateIcon, TextView addLicensePlateTitle, TextView addLicensePlateMessage, ImageView addLicensePlateChevron, TextView licensePlateTitle, TextView licensePlateTextView) {
        this.rootView = rootView;
        this.addLicensePlateLayout = addLicensePlateLayout;
        this.addLicensePlateIcon = addLicensePlateIcon;
        this.addLicensePlateTitle = addLicensePlateTitle;
        this.addLicensePlateMessage = addLicensePlateMessage;
        this.addLicensePlateChevron = addLicensePlateChevron;
        this.licensePlateTitle = licensePlateTitle;
        this.licensePlateTextView = licensePlateTextView;
    }

    /**
     * With attachToParent true, parent must be non-null. The root is added after inflation and
     * before bind, so a failing bind leaves it in parent.
     */
    public static CheckoutLicensePlateSectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.checkout_license_plate_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static CheckoutLicensePlateSectionBinding bind(View rootView) {
        // id is set before each lookup, so it still names the missing view when a check breaks
        // out. For example, a layout lacking only addLicensePlateChevron fails after four
        // successful lookups and reports that id.
        int id;
        missingId: {
            id = R.id.addLicensePlateLayout;
            LinearLayout addLicensePlateLayout = ViewBindings.findChildViewById(rootView, id);
            if (addLicensePlateLayout == null) {
                break missingId;
            }
            id = R.id.addLicensePlateIcon;
            ImageView addLicensePlateIcon = ViewBindings.findChildViewById(rootView, id);
            if (addLicensePlateIcon == null) {
                break missingId;
            }
            id = R.id.addLicensePlateTitle;
            TextView addLicensePlateTitle = ViewBindings.findChildViewById(rootView, id);
            if (addLicensePlateTitle == null) {
                break missingId;
            }
            id = R.id.addLicensePlateMessage;
            TextView addLicensePlateMessage = ViewBindings.findChildViewById(rootView, id);
            if (addLicensePlateMessage == null) {
                break missingId;
            }
            id = R.id.addLicensePlateChevron;
            ImageView addLicensePlateChevron = ViewBindings.findChildViewById(rootView, id);
            if (addLicensePlateChevron == null) {
                break missingId;
            }
            id = R.id.licensePlateTitle;
            TextView licensePlateTitle = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateTitle == null) {
                break missingId;
            }
            id = R.id.licensePlateTextView;
            TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateTextView == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast; when CheckoutBinding calls bind, this
            // means the licensePlateSection container itself must be one.
            return new CheckoutLicensePlateSectionBinding((LinearLayout) rootView, addLicensePlateLayout, addLicensePlateIcon, addLicensePlateTitle, addLicensePlateMessage, addLicensePlateChevron, licensePlateTitle, licensePlateTextView);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
