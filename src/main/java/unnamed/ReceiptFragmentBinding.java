/*
 * Resolves the child views of the fragment_receipt layout, whose root must be a ScrollView. bind
 * searches for each required child by ID in a fixed order and throws on the first one that is
 * absent. The cost details and start-end duration children are wrapped in their own binding
 * classes. inflate creates the layout detached, optionally adds it to the parent, then binds.
 * Layout-only views such as the guidelines, the placeholder and the indent images are checked for
 * presence but not kept.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;

import com.lorvivik.R;
import com.google.android.material.card.MaterialCardView;

public final class ReceiptFragmentBinding implements ViewBinding {

    /**
     * Root ScrollView returned by getRoot; bind casts the view it is given to this type.
     */
    private final ScrollView rootView;

    public final TextView addressTextView;

    public final ImageButton closeButton;

    /**
     * Nested binding built from the child with ID costDetailsView, so callers reach the cost rows
     * through this object's own fields.
     */
    public final CostDetailsBinding costDetails;

    public final TextView eventLocationTextView;

    public final TextView eventNameTextView;

    public final TextView nameTextView;

    public final TextView receiptNumberTextView;

    public final TextView referenceParkingIdTextView;

    public final TextView sellerNameTextView;

    /**
     * Nested binding built from the child with ID startEndDurationView.
     */
    public final StartEndDurationBinding startEndDuration;

    public final TextView stuckAtTheGateTextView;

    public final TextView topTotalTextView;

    /**
     * Takes every resolved view in bind's lookup order but stores only the root, the text fields,
     * the close button and the two nested bindings; the placeholder, guidelines, divider, card,
     * header, circle and indent images, and the email text are dropped after the presence check.
     */
    private ReceiptFragmentBinding(
            final ScrollView rootView,
            final TextView addressTextView,
            final Placeholder bottomCardPlaceholder,
            final ImageButton closeButton,
            final CostDetailsBinding costDetails,
            final TextView eventLocationTextView,
            final TextView eventNameTextView,
            final Guideline guidelineEnd,
            final Guideline guidelineStart,
            final View locationDetailsDivider,
            final MaterialCardView materialCardView,
            final TextView nameTextView,
            final TextView eldezoHeaderTextView,
            final ImageView receiptCircleImageView,
            final ImageView receiptIndentEnd,
            final ImageView receiptIndentStart,
            final TextView receiptNumberTextView,
            final TextView referenceParkingIdTextView,
            final TextView sellerNameTextView,
            final TextView sentYouAnEmailTextView,
            final StartEndDurationBinding startEndDuration,
            final TextView stuckAtTheGateTextView,
            final TextView topTotalTextView) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.closeButton = closeButton;
        this.costDetails = costDetails;
        this.eventLocationTextView = eventLocationTextView;
        this.eventNameTextView = eventNameTextView;
        this.nameTextView = nameTextView;
        this.receiptNumberTextView = receiptNumberTextView;
        this.referenceParkingIdTextView = referenceParkingIdTextView;
        this.sellerNameTextView = sellerNameTextView;
        this.startEndDuration = startEndDuration;
        this.stuckAtTheGateTextView = stuckAtTheGateTextView;
        this.topTotalTextView = topTotalTextView;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * id is reassigned before every lookup, and a null result breaks out of the labeled block, so
     * the code after it names the missing view; the first missing view stops the search, so a
     * second absent view goes unreported until the first one exists.
     */
    public static ReceiptFragmentBinding bind(final View rootView) {
        int id;
        missingId: {
            id = R.id.addressTextView;
            final TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            id = R.id.bottomCardPlaceholder;
            final Placeholder bottomCardPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (bottomCardPlaceholder == null) {
                break missingId;
            }

            id = R.id.closeButton;
            final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The resource ID ends in View while the field is called costDetails; renaming the ID
            // in the layout requires changing this lookup as well.
            id = R.id.costDetailsView;
            final View costDetailsView = ViewBindings.findChildViewById(rootView, id);
            if (costDetailsView == null) {
                break missingId;
            }
            // Runs the nested bind immediately, so a missing view inside the cost details layout
            // ends this bind with that class's own error before the remaining lookups run.
            final CostDetailsBinding costDetails = CostDetailsBinding.bind(costDetailsView);

            id = R.id.eventLocationTextView;
            final TextView eventLocationTextView = ViewBindings.findChildViewById(rootView, id);
            if (eventLocationTextView == null) {
                break missingId;
            }

            id = R.id.eventNameTextView;
            final TextView eventNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (eventNameTextView == null) {
                break missingId;
            }

            id = R.id.guidelineEnd;
            final Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guidelineStart;
            final Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.locationDetailsDivider;
            // Looked up as a plain View, so a view of any class carrying this ID passes the check.
            final View locationDetailsDivider = ViewBindings.findChildViewById(rootView, id);
            if (locationDetailsDivider == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            final MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            final TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.eldezoHeaderTextView;
            final TextView eldezoHeaderTextView = ViewBindings.findChildViewById(rootView, id);
            if (eldezoHeaderTextView == null) {
                break missingId;
            }

            id = R.id.receiptCircleImageView;
            final ImageView receiptCircleImageView = ViewBindings.findChildViewById(rootView, id);
            if (receiptCircleImageView == null) {
                break missingId;
            }

            id = R.id.receiptIndentEnd;
            final ImageView receiptIndentEnd = ViewBindings.findChildViewById(rootView, id);
            if (receiptIndentEnd == null) {
                break missingId;
            }

            id = R.id.receiptIndentStart;
            final ImageView receiptIndentStart = ViewBindings.findChildViewById(rootView, id);
            if (receiptIndentStart == null) {
                break missingId;
            }

            id = R.id.receiptNumberTextView;
            final TextView receiptNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (receiptNumberTextView == null) {
                break missingId;
            }

            id = R.id.referenceParkingIdTextView;
            final TextView referenceParkingIdTextView = ViewBindings.findChildViewById(rootView, id);
            if (referenceParkingIdTextView == null) {
                break missingId;
            }

            id = R.id.sellerNameTextView;
            final TextView sellerNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (sellerNameTextView == null) {
                break missingId;
            }

            id = R.id.sentYouAnEmailTextView;
            final TextView sentYouAnEmailTextView = ViewBindings.findChildViewById(rootView, id);
            if (sentYouAnEmailTextView == null) {
                break missingId;
            }

            // Same pattern as the cost details: find the container as a plain View, then hand it
            // to the nested binding.
            id = R.id.startEndDurationView;
            final View startEndDurationView = ViewBindings.findChildViewById(rootView, id);
            if (startEndDurationView == null) {
                break missingId;
            }
            final StartEndDurationBinding startEndDuration = StartEndDurationBinding.bind(startEndDurationView);

            id = R.id.stuckAtTheGateTextView;
            final TextView stuckAtTheGateTextView = ViewBindings.findChildViewById(rootView, id);
            if (stuckAtTheGateTextView == null) {
                break missingId;
            }

            id = R.id.topTotalTextView;
            final TextView topTotalTextView = ViewBindings.findChildViewById(rootView, id);
            if (topTotalTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ScrollView; the argument
            // order must match the constructor, since many neighbouring parameters are TextViews
            // and a swap would still compile.
            return new ReceiptFragmentBinding((ScrollView) rootView, addressTextView, bottomCardPlaceholder,
                    closeButton, costDetails, eventLocationTextView, eventNameTextView, guidelineEnd,
                    guidelineStart, locationDetailsDivider, materialCardView, nameTextView,
                    eldezoHeaderTextView, receiptCircleImageView, receiptIndentEnd, receiptIndentStart,
                    receiptNumberTextView, referenceParkingIdTextView, sellerNameTextView, sentYouAnEmailTextView,
                    startEndDuration, stuckAtTheGateTextView, topTotalTextView);
        }
        // Reached only by break; getResourceName converts the numeric ID held in id to its name
        // for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ReceiptFragmentBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating with attachToParent false returns the ScrollView itself, which bind needs;
        // when the flag is true, parent must be non-null for addView.
        final View root = inflater.inflate(R.layout.fragment_receipt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ReceiptFragmentBinding.bind(root);
    }
}
