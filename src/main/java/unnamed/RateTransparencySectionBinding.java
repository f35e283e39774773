/*
 * Holds typed references to the rate_transparency_section layout: the start and end date texts, an
 * event rate text, a button to edit times, the list of rates and a constraint Group. inflate
 * builds the section detached, adds it to parent on request and passes the root to bind. bind
 * resolves the six ids in order and builds the holder only when all are present. Its layout and
 * ids come from the checkout package's R rather than the app's.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.checkout.R;

/**
 * Binds the rate_transparency_section layout: the times searched and the rates for them.
 */
public final class RateTransparencySectionBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView startDateText;

    public final TextView endDateText;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
     * one field shows or hides that whole set at once.
     */
    public final Group normalRateGroup;

    public final TextView eventRateText;

    public final Button editTimesButton;

    public final RecyclerView ratesList;

    private RateTransparencySectionBinding(ConstraintLayout rootView, TextView startDateText, TextView endDateText, Group normalRateGroup, TextView eventRateText, Button editTimesButton, RecyclerView ratesList) {
        this.rootView = rootView;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.normalRateGroup = normalRateGroup;
        this.eventRateText = eventRateText;
        this.editTimesButton = editTimesButton;
        this.ratesList = ratesList;
    }

    public static RateTransparencySectionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the section's own root, which is the view
        // bind casts. Adding it afterwards requires parent to be non-null.
        View root = layoutInflater.inflate(R.layout.rate_transparency_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static RateTransparencySectionBinding bind(View rootView) {
        // Reassigned before every lookup, so the code after the labelled block names the first id
        // that came back null; for instance, it names ratesList if only the list is absent.
        int id;
        missingId: {
            id = R.id.startDateText;
            TextView startDateText = ViewBindings.findChildViewById(rootView, id);
            if (startDateText == null) {
                break missingId;
            }
            id = R.id.endDateText;
            TextView endDateText = ViewBindings.findChildViewById(rootView, id);
            if (endDateText == null) {
                break missingId;
            }
            id = R.id.normalRateGroup;
            Group normalRateGroup = ViewBindings.findChildViewById(rootView, id);
            if (normalRateGroup == null) {
                break missingId;
            }
            id = R.id.eventRateText;
            TextView eventRateText = ViewBindings.findChildViewById(rootView, id);
            if (eventRateText == null) {
                break missingId;
            }
            id = R.id.editTimesButton;
            Button editTimesButton = ViewBindings.findChildViewById(rootView, id);
            if (editTimesButton == null) {
                break missingId;
            }
            id = R.id.ratesList;
            RecyclerView ratesList = ViewBindings.findChildViewById(rootView, id);
            if (ratesList == null) {
                break missingId;
            }
            // Casting to ConstraintLayout throws ClassCastException if the layout's root is
            // another type.
            return new RateTransparencySectionBinding((ConstraintLayout) rootView, startDateText, endDateText, normalRateGroup, eventRateText, editTimesButton, ratesList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
