/*
 * Collects the six child views of the parking_pass_instructions layout into final fields around a
 * LinearLayout root: two title and two body text views, a plain divider View and an inner
 * LinearLayout. inflate builds the layout detached, optionally adds it to the parent and passes
 * its root to bind. bind returns a full holder or throws with the resource name of the first
 * missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorvivik.R;

/**
 * Binds views from the parking_pass_instructions layout.
 */
public final class ParkingPassInstructionsBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * The inner layout found by id, distinct from rootView, which is the layout's own root.
     */
    public final LinearLayout instructionsLayout;

    public final TextView gettingToTitleTextView;

    public final TextView gettingToTextView;

    /**
     * Typed only as View, so any view class carrying this id satisfies the lookup.
     */
    public final View instructionsDivider;

    public final TextView returningTitleTextView;

    public final TextView returningTextView;

    private ParkingPassInstructionsBinding(LinearLayout rootView, LinearLayout instructionsLayout, TextView gettingToTitleTextView, TextView gettingToTextView, View instructionsDivider, TextView returningTitleTextView, TextView returningTextView) {
        this.rootView = rootView;
        this.instructionsLayout = instructionsLayout;
        this.gettingToTitleTextView = gettingToTitleTextView;
        this.gettingToTextView = gettingToTextView;
        this.instructionsDivider = instructionsDivider;
        this.returningTitleTextView = returningTitleTextView;
        this.returningTextView = returningTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run in field order, and the first null ends the labelled block with id still set to
     * that lookup's id. If both the divider and returningTextView are absent, the error names the
     * divider.
     */
    public static ParkingPassInstructionsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.instructionsLayout;
            LinearLayout instructionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (instructionsLayout == null) {
                break missingId;
            }
            id = R.id.gettingToTitleTextView;
            TextView gettingToTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (gettingToTitleTextView == null) {
                break missingId;
            }
            id = R.id.gettingToTextView;
            TextView gettingToTextView = ViewBindings.findChildViewById(rootView, id);
            if (gettingToTextView == null) {
                break missingId;
            }
            id = R.id.instructionsDivider;
            View instructionsDivider = ViewBindings.findChildViewById(rootView, id);
            if (instructionsDivider == null) {
                break missingId;
            }
            id = R.id.returningTitleTextView;
            TextView returningTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (returningTitleTextView == null) {
                break missingId;
            }
            id = R.id.returningTextView;
            TextView returningTextView = ViewBindings.findChildViewById(rootView, id);
            if (returningTextView == null) {
                break missingId;
            }
            // Only reached once all six views exist; the root must be a LinearLayout or the cast
            // fails.
            return new ParkingPassInstructionsBinding((LinearLayout) rootView, instructionsLayout, gettingToTitleTextView, gettingToTextView, instructionsDivider, returningTitleTextView, returningTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingPassInstructionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent provides layout params without being changed;
        // attachToParent decides whether the root is added afterwards.
        View root = inflater.inflate(R.layout.parking_pass_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
