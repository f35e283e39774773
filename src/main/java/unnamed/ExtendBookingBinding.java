/*
 * Inflates or wraps an extend_booking view tree and exposes its toolbar, content and progress
 * views, booking header, list, and select-another-time button and text, under a CoordinatorLayout
 * root. inflate passes the new tree to bind. bind checks the seven views in a fixed order, builds
 * the binding only when all are present, and otherwise throws for the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.extend.ui.ExtendBookingHeader;

import com.lorvivik.R;

/**
 * Binds the views of the extend_booking layout.
 */
public final class ExtendBookingBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final Toolbar toolbar;
    /**
     * content, progress and selectAnotherTimeButton are typed only as View, so any view class in
     * the layout satisfies them.
     */
    public final View content;
    public final View progress;
    public final ExtendBookingHeader bookingHeader;
    public final RecyclerView recyclerView;
    public final View selectAnotherTimeButton;
    public final TextView selectAnotherTimeTextView;

    private ExtendBookingBinding(CoordinatorLayout rootView, Toolbar toolbar, View content, View progress, ExtendBookingHeader bookingHeader, RecyclerView recyclerView, View selectAnotherTimeButton, TextView selectAnotherTimeTextView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
        this.progress = progress;
        this.bookingHeader = bookingHeader;
        this.recyclerView = recyclerView;
        this.selectAnotherTimeButton = selectAnotherTimeButton;
        this.selectAnotherTimeTextView = selectAnotherTimeTextView;
    }

    public static ExtendBookingBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while inflating detached. The tree joins it only when
        // attachToParent is true, and a null parent then throws NullPointerException.
        View root = layoutInflater.inflate(R.layout.extend_booking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static ExtendBookingBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names the missing view. The
        // order is toolbar, content, progress, header, list, button, then text.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.progress;
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.bookingHeader;
            // The header must be an ExtendBookingHeader. A view of another class under this id
            // fails with ClassCastException.
            ExtendBookingHeader bookingHeader = ViewBindings.findChildViewById(rootView, id);
            if (bookingHeader == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.selectAnotherTimeButton;
            View selectAnotherTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAnotherTimeButton == null) {
                break missingId;
            }
            id = R.id.selectAnotherTimeTextView;
            TextView selectAnotherTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (selectAnotherTimeTextView == null) {
                break missingId;
            }
            // The root is cast to CoordinatorLayout only after all seven lookups succeed. A root
            // of another class throws ClassCastException.
            return new ExtendBookingBinding((CoordinatorLayout) rootView, toolbar, content, progress, bookingHeader, recyclerView, selectAnotherTimeButton, selectAnotherTimeTextView);
        }
        // The resource name of the remembered id goes into the message, so the exception points at
        // the one absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
