/*
 * Wraps the fragment_vehicles view tree: an add button, an empty-list container and a
 * RecyclerView. inflate builds the tree and passes it to bind, which resolves the three children
 * and casts the root to ConstraintLayout; getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.vehicles.R;

/**
 * Binds views from the fragment_vehicles layout: the vehicles list, the empty-list view and the
 * add button.
 */
public final class FragmentVehiclesBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final Button addVehicleButton;
    public final LinearLayout noVehiclesView;
    public final RecyclerView vehiclesRecyclerView;

    private FragmentVehiclesBinding(ConstraintLayout rootView, Button addVehicleButton, LinearLayout noVehiclesView, RecyclerView vehiclesRecyclerView) {
        this.rootView = rootView;
        this.addVehicleButton = addVehicleButton;
        this.noVehiclesView = noVehiclesView;
        this.vehiclesRecyclerView = vehiclesRecyclerView;
    }

    public static FragmentVehiclesBinding bind(View view) {
        // Nested checks replace a labeled break. id is updated before each lookup and never after,
        // so when control falls out of the ifs it holds the ID that returned null. For example, a
        // found button but a missing noVehiclesView reports noVehiclesView.
        int id = R.id.addVehicleButton;
        Button addVehicleButton = (Button) ViewBindings.findChildViewById(view, id);
        if (addVehicleButton != null) {
            id = R.id.noVehiclesView;
            LinearLayout noVehiclesView = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (noVehiclesView != null) {
                id = R.id.vehiclesRecyclerView;
                RecyclerView vehiclesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (vehiclesRecyclerView != null) {
                    // Reached only when all three lookups succeed; the root cast happens last.
                    return new FragmentVehiclesBinding((ConstraintLayout) view, addVehicleButton, noVehiclesView, vehiclesRecyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentVehiclesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_vehicles, viewGroup, false);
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
