/*
 * Holds references to the thirteen views of the parking_pass_app_bar layout, from the toolbar down
 * to the footer text. The layout is merged into a parent, so inflate adds its children straight
 * into that parent and binds against it, and the parent becomes this binding's root. bind looks up
 * each view by id in declaration order and gives up on the first missing one, throwing an
 * exception that names it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_app_bar layout (merged into its parent).
 */
public final class ParkingPassAppBarBinding implements ViewBinding {

    /**
     * Typed as a plain View rather than a layout class because, with a merge layout, the root is
     * whatever parent the children were merged into. getRoot returns it unchanged.
     */
    private final View rootView;

    public final Toolbar toolbar;

    public final FrameLayout passBackground;

    public final ImageView passImage;

    public final TextView venueName;

    public final TextView address;

    public final TextView operatedBy;

    public final LinearLayout passContainer;

    public final TextView bookingTitle;

    public final TextView newBookingBadge;

    public final TextView body;

    public final TextView confirmation;

    public final TextView printNotice;

    public final TextView footer;

    private ParkingPassAppBarBinding(View rootView, Toolbar toolbar, FrameLayout passBackground, ImageView passImage, TextView venueName, TextView address, TextView operatedBy, LinearLayout passContainer, TextView bookingTitle, TextView newBookingBadge, TextView body, TextView confirmation, TextView printNotice, TextView footer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.passBackground = passBackground;
        this.passImage = passImage;
        this.venueName = venueName;
        this.address = address;
        this.operatedBy = operatedBy;
        this.passContainer = passContainer;
        this.bookingTitle = bookingTitle;
        this.newBookingBadge = newBookingBadge;
        this.body = body;
        this.confirmation = confirmation;
        this.printNotice = printNotice;
        this.footer = footer;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Works on any view that contains the thirteen ids, which for this merge layout is the parent
     * it was inflated into. Unlike bindings whose layout has its own root, it applies no cast to
     * rootView.
     */
    public static ParkingPassAppBarBinding bind(View rootView) {
        int id;
        // Every lookup assigns id first, so after a break the code below builds the message from
        // the view that was missing. For example, without newBookingBadge the exception names it,
        // and body, confirmation, printNotice and footer are not searched.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.passBackground;
            FrameLayout passBackground = ViewBindings.findChildViewById(rootView, id);
            if (passBackground == null) {
                break missingId;
            }
            id = R.id.passImage;
            ImageView passImage = ViewBindings.findChildViewById(rootView, id);
            if (passImage == null) {
                break missingId;
            }
            id = R.id.venueName;
            TextView venueName = ViewBindings.findChildViewById(rootView, id);
            if (venueName == null) {
                break missingId;
            }
            id = R.id.address;
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }
            id = R.id.operatedBy;
            TextView operatedBy = ViewBindings.findChildViewById(rootView, id);
            if (operatedBy == null) {
                break missingId;
            }
            id = R.id.passContainer;
            LinearLayout passContainer = ViewBindings.findChildViewById(rootView, id);
            if (passContainer == null) {
                break missingId;
            }
            id = R.id.bookingTitle;
            TextView bookingTitle = ViewBindings.findChildViewById(rootView, id);
            if (bookingTitle == null) {
                break missingId;
            }
            id = R.id.newBookingBadge;
            TextView newBookingBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBookingBadge == null) {
                break missingId;
            }
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }
            id = R.id.confirmation;
            TextView confirmation = ViewBindings.findChildViewById(rootView, id);
            if (confirmation == null) {
                break missingId;
            }
            id = R.id.printNotice;
            TextView printNotice = ViewBindings.findChildViewById(rootView, id);
            if (printNotice == null) {
                break missingId;
            }
            id = R.id.footer;
            TextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // Built only after all thirteen views were found, so no public field of a returned
            // binding is null.
            return new ParkingPassAppBarBinding(rootView, toolbar, passBackground, passImage, venueName, address, operatedBy, passContainer, bookingTitle, newBookingBadge, body, confirmation, printNotice, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The two-argument inflate attaches to a non-null parent, which a merge layout needs, so a
     * null parent is refused up front with an exception naming it.
     */
    public static ParkingPassAppBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.parking_pass_app_bar, parent);
        // Binds the parent, since the merged children were added to it and have no wrapping root.
        return bind(parent);
    }
}
