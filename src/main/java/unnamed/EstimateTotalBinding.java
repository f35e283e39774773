/*
 * Binds the estimate_total tree: a toolbar, start and end date-time pickers, duration and amount
 * texts, and a progress bar. bind fetches each view through required, which throws naming the
 * absent id, and inflate creates the tree and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView;
import com.lorvivik.frictionfree.R;

/**
 * Binds views from the estimate_total layout (a ticket's estimated total by an end time), whose root is the
 * ConstraintLayout container.
 */
public final class EstimateTotalBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ConstraintLayout container;
    public final Toolbar toolbar;
    public final SelectDateAndTimeView startDateAndTimeView;
    public final SelectDateAndTimeView endDateAndTimeView;
    public final TextView durationTextView;
    public final TextView amountTextView;
    public final ProgressBar loadingView;

    private EstimateTotalBinding(ConstraintLayout rootView, Toolbar toolbar, SelectDateAndTimeView startDateAndTimeView,
            SelectDateAndTimeView endDateAndTimeView, TextView durationTextView, TextView amountTextView, ProgressBar loadingView) {
        this.rootView = rootView;
        // The root itself is exposed a second time as container, so both fields hold the same
        // object.
        this.container = rootView;
        this.toolbar = toolbar;
        this.startDateAndTimeView = startDateAndTimeView;
        this.endDateAndTimeView = endDateAndTimeView;
        this.durationTextView = durationTextView;
        this.amountTextView = amountTextView;
        this.loadingView = loadingView;
    }

    /**
     * T is inferred from the constructor parameter each call fills. A found view of another class
     * fails with ClassCastException at the call site.
     */
    private static <T extends View> T required(View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static EstimateTotalBinding bind(View view) {
        // Java evaluates arguments left to right, so the root cast happens before any lookup.
        // After that, the first missing view in the order toolbar, start, end, duration, amount,
        // loading is the one reported.
        return new EstimateTotalBinding((ConstraintLayout) view, required(view, R.id.toolbar),
                required(view, R.id.startDateAndTimeView), required(view, R.id.endDateAndTimeView),
                required(view, R.id.durationTextView), required(view, R.id.amountTextView), required(view, R.id.loadingView));
    }

    public static EstimateTotalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent provides layout params, and the view is added by hand only when
        // attachToParent is set.
        View inflate = layoutInflater.inflate(R.layout.estimate_total, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
