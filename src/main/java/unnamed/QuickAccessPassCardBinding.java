/*
 * Holds typed references to the quick_access_pass_card layout: two buttons and two included
 * sections, each wrapped in its own binding. The layout is merged into a parent, so inflate needs
 * a non-null parent, and that parent becomes the root. bind finds each section's root by id and
 * hands it to that section's bind, which checks the section's own views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import com.lorvivik.R;

/**
 * Binds the views of the quick_access_pass_card layout, a <merge> inflated into QuickAccessPassCardView.
 */
public final class QuickAccessPassCardBinding implements ViewBinding {

    private final View rootView;

    public final QuickAccessPassActiveBinding activeLayout;
    public final QuickAccessPassUpcomingBinding upcomingLayout;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;

    private QuickAccessPassCardBinding(View rootView, QuickAccessPassActiveBinding activeLayout, QuickAccessPassUpcomingBinding upcomingLayout, MaterialButton firstButton, MaterialButton secondButton) {
        this.rootView = rootView;
        this.activeLayout = activeLayout;
        this.upcomingLayout = upcomingLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public static QuickAccessPassCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.quick_access_pass_card, parent);
        return bind(parent);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static QuickAccessPassCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.activeLayout;
            // Looked up as a plain View because only its id matters here; the typed children come
            // from the nested binding.
            View activeLayout = ViewBindings.findChildViewById(rootView, id);
            if (activeLayout == null) {
                break missingId;
            }
            // The nested bind runs before upcomingLayout is looked up. If a view is absent from
            // the active section, QuickAccessPassActiveBinding throws, naming that section's id,
            // before any later id here is checked. That bind also casts the section's root to
            // LinearLayout.
            QuickAccessPassActiveBinding binding_activeLayout = QuickAccessPassActiveBinding.bind(activeLayout);
            id = R.id.upcomingLayout;
            View upcomingLayout = ViewBindings.findChildViewById(rootView, id);
            if (upcomingLayout == null) {
                break missingId;
            }
            QuickAccessPassUpcomingBinding binding_upcomingLayout = QuickAccessPassUpcomingBinding.bind(upcomingLayout);
            id = R.id.firstButton;
            MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = R.id.secondButton;
            MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            // The root stored is the view passed in, that is, the parent the card was merged into.
            return new QuickAccessPassCardBinding(rootView, binding_activeLayout, binding_upcomingLayout, firstButton, secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
