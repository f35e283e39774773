/*
 * Wraps the fragment_scanner view tree, giving direct fields for the camera container, the title,
 * the back, flash and manual-entry buttons, the focus hint, the loader and the error panel.
 * inflate builds the tree and calls bind, which checks each of ten children in turn and throws at
 * the first that is missing. The root view is stored twice, as rootView and as constraintLayout,
 * so both fields refer to one object. getRoot returns it for the fragment to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the fragment_scanner layout (the camera scanner screen), whose root is the ConstraintLayout constraintLayout.
 */
public final class FragmentScannerBinding implements ViewBinding {

    /**
     * Same object as constraintLayout; both come from the view passed to bind.
     */
    private final ConstraintLayout rootView;

    /**
     * Not a child lookup: bind fills it by casting the root itself, so it never differs from
     * getRoot().
     */
    public final ConstraintLayout constraintLayout;
    public final FrameLayout scannerContainer;
    public final TextView titleText;
    public final Button backButton;
    public final Button flashButton;
    public final Button manualEntryButton;
    public final TextView tapToFocusIndicator;
    public final ProgressBar loader;
    /**
     * The error panel's container and its two texts are separate fields, so callers can fill
     * errorTitle and errorDescription and show or hide errorContainer independently.
     */
    public final LinearLayout errorContainer;
    public final TextView errorTitle;
    public final TextView errorDescription;

    private FragmentScannerBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout, FrameLayout scannerContainer, TextView titleText, Button backButton, Button flashButton, Button manualEntryButton, TextView tapToFocusIndicator, ProgressBar loader, LinearLayout errorContainer, TextView errorTitle, TextView errorDescription) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.scannerContainer = scannerContainer;
        this.titleText = titleText;
        this.backButton = backButton;
        this.flashButton = flashButton;
        this.manualEntryButton = manualEntryButton;
        this.tapToFocusIndicator = tapToFocusIndicator;
        this.loader = loader;
        this.errorContainer = errorContainer;
        this.errorTitle = errorTitle;
        this.errorDescription = errorDescription;
    }

    /**
     * Each lookup here throws as soon as it returns null, rather than breaking out of a labeled
     * block, so the check-and-throw block repeats ten times. The exception still names the first
     * missing view because later lookups are never reached.
     */
    public static FragmentScannerBinding bind(View view) {
        int id;
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing child is reported.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        id = R.id.scannerContainer;
        FrameLayout scannerContainer = ViewBindings.findChildViewById(view, id);
        if (scannerContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.backButton;
        Button backButton = ViewBindings.findChildViewById(view, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.flashButton;
        Button flashButton = ViewBindings.findChildViewById(view, id);
        if (flashButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manualEntryButton;
        Button manualEntryButton = ViewBindings.findChildViewById(view, id);
        if (manualEntryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.tapToFocusIndicator;
        TextView tapToFocusIndicator = ViewBindings.findChildViewById(view, id);
        if (tapToFocusIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.loader;
        ProgressBar loader = ViewBindings.findChildViewById(view, id);
        if (loader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.errorContainer;
        LinearLayout errorContainer = ViewBindings.findChildViewById(view, id);
        if (errorContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.errorTitle;
        TextView errorTitle = ViewBindings.findChildViewById(view, id);
        if (errorTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.errorDescription;
        TextView errorDescription = ViewBindings.findChildViewById(view, id);
        if (errorDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast again here; the result is the same object as constraintLayout, so the
        // constructor receives it twice.
        return new FragmentScannerBinding((ConstraintLayout) view, constraintLayout, scannerContainer, titleText, backButton, flashButton, manualEntryButton, tapToFocusIndicator, loader, errorContainer, errorTitle, errorDescription);
    }

    public static FragmentScannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so viewGroup supplies only layout params. addView runs only
        // when attachToParent is true, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_scanner, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root captured in bind, the same reference held in constraintLayout.
        return this.rootView;
    }
}
