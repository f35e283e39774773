/*
 * Holds typed references to the custom-end-time screen's views under a ConstraintLayout root. bind
 * passes each child id to OslStartSessionBinding.required and wraps the results; inflate creates
 * the layout without attaching it, adds it to the parent only when asked, and binds it.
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
 * Binds views from the custom_end_time layout (an on-street or lot session's end picked by date and time),
 * whose root is the ConstraintLayout container.
 */
public final class CustomEndTimeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, exposed publicly under the layout's container name.
     */
    public final ConstraintLayout container;
    public final Toolbar toolbar;
    public final TextView title;
    public final TextView subtitle;
    public final SelectDateAndTimeView dateTimeView;
    public final ProgressBar loader;

    private CustomEndTimeBinding(ConstraintLayout rootView, Toolbar toolbar, TextView title, TextView subtitle,
            SelectDateAndTimeView dateTimeView, ProgressBar loader) {
        this.rootView = rootView;
        this.container = rootView;
        this.toolbar = toolbar;
        this.title = title;
        this.subtitle = subtitle;
        this.dateTimeView = dateTimeView;
        this.loader = loader;
    }

    /**
     * Java evaluates arguments left to right, so the root cast comes first and throws
     * ClassCastException if the view is not a ConstraintLayout. The children are then fetched in
     * order: toolbar, title, subtitle, date-time picker, loader.
     */
    public static CustomEndTimeBinding bind(View view) {
        return new CustomEndTimeBinding((ConstraintLayout) view, OslStartSessionBinding.required(view, R.id.toolbar),
                OslStartSessionBinding.required(view, R.id.title), OslStartSessionBinding.required(view, R.id.subtitle),
                OslStartSessionBinding.required(view, R.id.selectDateAndTimeView),
                OslStartSessionBinding.required(view, R.id.loader));
    }

    public static CustomEndTimeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view itself, so it is added at most
        // once, below, and bind receives the inflated root.
        View inflate = layoutInflater.inflate(R.layout.custom_end_time, viewGroup, false);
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
