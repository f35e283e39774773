/*
 * Resolves the child views of the list_item_parking_pass layout, whose root must be a
 * MaterialCardView, and exposes them as public fields. bind looks up each required child by ID in
 * a fixed order and throws on the first one that is absent. The failed-payment overlay child is
 * handed to its own binding class, so its inner views are reached through a nested object. inflate
 * creates the layout detached, optionally adds it to the parent, then calls bind. Every resolved
 * view is stored, and the card appears both as the root and as cardView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.eldezo.driverApp.home.parking.ui.CardListItemOverlayButton;

public final class ParkingPassItemBinding implements ViewBinding {

    /**
     * The card that bind received; getRoot returns it, and cardView refers to the same object.
     */
    private final MaterialCardView rootView;

    public final TextView addressTextView;

    public final MaterialButton cancelButton;

    public final MaterialCardView cardView;

    public final MaterialButton changeVehicleButton;

    public final TextView dateAndTimeTextView;

    public final MaterialButton estimateTotalButton;

    public final TextView eventTextView;

    public final MaterialButton extendTimeButton;

    /**
     * Nested binding built from the overlay child, giving access to that sub-layout's own views
     * instead of the raw View.
     */
    public final FailedPaymentOverlayBinding failedPaymentOverlay;

    public final ImageView imageView;

    public final ImageButton moreButton;

    public final TextView nameTextView;

    public final CardListItemOverlayButton overlayButton;

    public final TextView sharedThisPass;

    public final TextView vehicleTextView;

    public final MaterialButton viewDetailsButton;

    public final MaterialButton viewReceiptButton;

    /**
     * Private so that instances come only from bind, which has already checked every view for null
     * before calling this.
     */
    private ParkingPassItemBinding(
            final MaterialCardView rootView,
            final TextView addressTextView,
            final MaterialButton cancelButton,
            final MaterialCardView cardView,
            final MaterialButton changeVehicleButton,
            final TextView dateAndTimeTextView,
            final MaterialButton estimateTotalButton,
            final TextView eventTextView,
            final MaterialButton extendTimeButton,
            final FailedPaymentOverlayBinding failedPaymentOverlay,
            final ImageView imageView,
            final ImageButton moreButton,
            final TextView nameTextView,
            final CardListItemOverlayButton overlayButton,
            final TextView sharedThisPass,
            final TextView vehicleTextView,
            final MaterialButton viewDetailsButton,
            final MaterialButton viewReceiptButton) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.cancelButton = cancelButton;
        this.cardView = cardView;
        this.changeVehicleButton = changeVehicleButton;
        this.dateAndTimeTextView = dateAndTimeTextView;
        this.estimateTotalButton = estimateTotalButton;
        this.eventTextView = eventTextView;
        this.extendTimeButton = extendTimeButton;
        this.failedPaymentOverlay = failedPaymentOverlay;
        this.imageView = imageView;
        this.moreButton = moreButton;
        this.nameTextView = nameTextView;
        this.overlayButton = overlayButton;
        this.sharedThisPass = sharedThisPass;
        this.vehicleTextView = vehicleTextView;
        this.viewDetailsButton = viewDetailsButton;
        this.viewReceiptButton = viewReceiptButton;
    }

    @Override
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup sets id before searching, and a null result breaks out of the labeled block, so
     * the exception after it reports the ID of the first view not found; views after that one are
     * never searched.
     */
    public static ParkingPassItemBinding bind(final View rootView) {
        int id;
        missingId: {
            id = R.id.addressTextView;
            final TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            final MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // cardView is the root itself rather than a looked-up child, so it needs no null check
            // and leaves id unchanged; the cast throws ClassCastException when the root is not a
            // MaterialCardView.
            final MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.changeVehicleButton;
            final MaterialButton changeVehicleButton = ViewBindings.findChildViewById(rootView, id);
            if (changeVehicleButton == null) {
                break missingId;
            }

            id = R.id.dateAndTimeTextView;
            final TextView dateAndTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateAndTimeTextView == null) {
                break missingId;
            }

            id = R.id.estimateTotalButton;
            final MaterialButton estimateTotalButton = ViewBindings.findChildViewById(rootView, id);
            if (estimateTotalButton == null) {
                break missingId;
            }

            id = R.id.eventTextView;
            final TextView eventTextView = ViewBindings.findChildViewById(rootView, id);
            if (eventTextView == null) {
                break missingId;
            }

            id = R.id.extendTimeButton;
            final MaterialButton extendTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (extendTimeButton == null) {
                break missingId;
            }

            id = R.id.failedPaymentOverlay;
            final View failedPaymentOverlay = ViewBindings.findChildViewById(rootView, id);
            if (failedPaymentOverlay == null) {
                break missingId;
            }
            // Here the overlay is only checked for presence; resolving its inner views is left to
            // FailedPaymentOverlayBinding.bind, which runs before the remaining lookups, so any
            // exception it throws ends this bind early.
            final FailedPaymentOverlayBinding failedPaymentOverlayBinding = FailedPaymentOverlayBinding.bind(failedPaymentOverlay);

            id = R.id.imageView;
            final ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.moreButton;
            final ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            final TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.overlayButton;
            final CardListItemOverlayButton overlayButton = ViewBindings.findChildViewById(rootView, id);
            if (overlayButton == null) {
                break missingId;
            }

            id = R.id.sharedThisPass;
            final TextView sharedThisPass = ViewBindings.findChildViewById(rootView, id);
            if (sharedThisPass == null) {
                break missingId;
            }

            id = R.id.vehicleTextView;
            final TextView vehicleTextView = ViewBindings.findChildViewById(rootView, id);
            if (vehicleTextView == null) {
                break missingId;
            }

            id = R.id.viewDetailsButton;
            final MaterialButton viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (viewDetailsButton == null) {
                break missingId;
            }

            id = R.id.viewReceiptButton;
            final MaterialButton viewReceiptButton = ViewBindings.findChildViewById(rootView, id);
            if (viewReceiptButton == null) {
                break missingId;
            }

            // The root is cast again and passed both as rootView and, through cardView, as a
            // separate argument, so the two fields hold one object.
            return new ParkingPassItemBinding((MaterialCardView) rootView, addressTextView, cancelButton,
                    cardView, changeVehicleButton, dateAndTimeTextView, estimateTotalButton, eventTextView,
                    extendTimeButton, failedPaymentOverlayBinding, imageView, moreButton, nameTextView,
                    overlayButton, sharedThisPass, vehicleTextView, viewDetailsButton, viewReceiptButton);
        }
        // Reached only through break; getResourceName turns the numeric ID held in id into its
        // resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassItemBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates detached so that bind receives the card itself; attaching afterwards needs a
        // non-null parent, otherwise addView throws.
        final View root = inflater.inflate(R.layout.list_item_parking_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ParkingPassItemBinding.bind(root);
    }
}
