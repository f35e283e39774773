/*
 * Collects eight views, seven TextViews and one Button, from an inflated layout, so a screen can
 * fill in the scanned ticket's name, address, ticket number and entry time without repeated
 * lookups. bind checks each id in a fixed order and fails at the first one it cannot find. inflate
 * creates the view and runs bind on it. The binding holds nothing beyond these references and its
 * root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the scan_and_ticket_details_step layout (the scan frame and the scanned ticket's details), whose root is a LinearLayout.
 */
public final class ScanAndTicketDetailsStepBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Name and address are single fields, while ticket number and time of entry each have a
     * separate label field and value field.
     */
    public final TextView nameText;
    public final TextView addressText;
    /**
     * Typed as a TextView, so the layout's view with this id must be a TextView or a subclass, or
     * the assignment's cast throws.
     */
    public final TextView scanFrame;
    public final TextView ticketNumberLabel;
    public final TextView ticketNumberText;
    public final TextView timeOfEntryLabel;
    public final TextView timeOfEntryText;
    /**
     * The only non-TextView field.
     */
    public final Button secondaryButton;

    private ScanAndTicketDetailsStepBinding(LinearLayout rootView, TextView nameText, TextView addressText, TextView scanFrame, TextView ticketNumberLabel, TextView ticketNumberText, TextView timeOfEntryLabel, TextView timeOfEntryText, Button secondaryButton) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.addressText = addressText;
        this.scanFrame = scanFrame;
        this.ticketNumberLabel = ticketNumberLabel;
        this.ticketNumberText = ticketNumberText;
        this.timeOfEntryLabel = timeOfEntryLabel;
        this.timeOfEntryText = timeOfEntryText;
        this.secondaryButton = secondaryButton;
    }

    public static ScanAndTicketDetailsStepBinding bind(View view) {
        // id is reassigned before each lookup, so the exception below each check names the view
        // just searched for.
        int id;
        id = R.id.nameText;
        // The lookup order decides which missing view is reported: with nameText and scanFrame
        // both absent, only nameText is named.
        TextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            // getResourceName returns the full package:type/entry name of the id, which makes the
            // missing view easy to find in the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.addressText;
        TextView addressText = ViewBindings.findChildViewById(view, id);
        if (addressText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.scanFrame;
        TextView scanFrame = ViewBindings.findChildViewById(view, id);
        if (scanFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.ticketNumberLabel;
        TextView ticketNumberLabel = ViewBindings.findChildViewById(view, id);
        if (ticketNumberLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.ticketNumberText;
        TextView ticketNumberText = ViewBindings.findChildViewById(view, id);
        if (ticketNumberText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.timeOfEntryLabel;
        TextView timeOfEntryLabel = ViewBindings.findChildViewById(view, id);
        if (timeOfEntryLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.timeOfEntryText;
        TextView timeOfEntryText = ViewBindings.findChildViewById(view, id);
        if (timeOfEntryText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.secondaryButton;
        Button secondaryButton = ViewBindings.findChildViewById(view, id);
        if (secondaryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Reached only with all eight views found; the root cast throws ClassCastException if the
        // layout's root is not a LinearLayout.
        return new ScanAndTicketDetailsStepBinding((LinearLayout) view, nameText, addressText, scanFrame, ticketNumberLabel, ticketNumberText, timeOfEntryLabel, timeOfEntryText, secondaryButton);
    }

    public static ScanAndTicketDetailsStepBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent gives layout params without attaching; attachToParent true with a null parent
        // fails at addView.
        View inflate = layoutInflater.inflate(R.layout.scan_and_ticket_details_step, viewGroup, false);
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
