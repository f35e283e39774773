/*
 * Wraps the fragment_select_another_time view tree: a toolbar, a time-and-price header, a
 * date-and-time selector and an apply button inside an inner ConstraintLayout. inflate builds the
 * tree and calls bind, which resolves the children in order and throws naming the first missing
 * one. The CoordinatorLayout root is held both as rootView and as coordinator.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.eldezo.driverApp.core.ui.MaterialProgressButton;
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView;
import com.eldezo.driverApp.extend.ui.ExtendBookingHeader;

import com.lorvivik.extend.R;

/**
 * Binds the views of the fragment_select_another_time layout.
 */
public final class FragmentSelectAnotherTimeBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    /**
     * Set from the root itself in bind, so it is the same object getRoot returns.
     */
    public final CoordinatorLayout coordinator;
    public final ConstraintLayout parent;
    public final Toolbar toolbar;
    public final ExtendBookingHeader timePriceHeaderView;
    /**
     * Found by the layout ID selectDateAndTimeView, not by an ID matching this field, so a missing
     * view is reported under that ID.
     */
    public final SelectDateAndTimeView dateTimeSelector;
    public final MaterialProgressButton applyButton;

    private FragmentSelectAnotherTimeBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator, ConstraintLayout parent, Toolbar toolbar, ExtendBookingHeader timePriceHeaderView, SelectDateAndTimeView dateTimeSelector, MaterialProgressButton applyButton) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.parent = parent;
        this.toolbar = toolbar;
        this.timePriceHeaderView = timePriceHeaderView;
        this.dateTimeSelector = dateTimeSelector;
        this.applyButton = applyButton;
    }

    public static FragmentSelectAnotherTimeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent supplying layout params. It is added only when
        // attachToParent is true, which then needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.fragment_select_another_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentSelectAnotherTimeBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast to CoordinatorLayout before any lookup, so a wrong root type throws
            // ClassCastException ahead of any missing-view error; the same cast repeats when the
            // binding is built.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = R.id.parent;
            ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
            if (parent == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.timePriceHeaderView;
            ExtendBookingHeader timePriceHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (timePriceHeaderView == null) {
                break missingId;
            }
            // The field name and the resource ID differ here, so renaming the layout ID means
            // changing this line, not the field.
            id = R.id.selectDateAndTimeView;
            SelectDateAndTimeView dateTimeSelector = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeSelector == null) {
                break missingId;
            }
            id = R.id.applyButton;
            MaterialProgressButton applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }
            return new FragmentSelectAnotherTimeBinding((CoordinatorLayout) rootView, coordinator, parent, toolbar, timePriceHeaderView, dateTimeSelector, applyButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
