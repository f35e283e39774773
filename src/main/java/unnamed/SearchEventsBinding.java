/*
 * Collects the event list container, the events RecyclerView, the not-looking-for-an-event button
 * and the venue search bar, plus the ConstraintLayout root. bind uses a labeled block: each lookup
 * first sets id and breaks out on a miss, so a single throw names the view that was not found.
 * inflate builds the view and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.driverApp.core.ui.SearchBar;
import com.lorvivik.R;

/**
 * Binds the views of the search_events layout. The root layout also serves as rootLayout, so both
 * fields hold the same view.
 */
public final class SearchEventsBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final View eventListContainer;
    public final RecyclerView eventsRecycler;
    public final Button imNotLookingForAnEventButton;
    public final ConstraintLayout rootLayout;
    public final SearchBar venueInput;

    private SearchEventsBinding(ConstraintLayout rootView, View eventListContainer, RecyclerView eventsRecycler,
            Button imNotLookingForAnEventButton, ConstraintLayout rootLayout, SearchBar venueInput) {
        this.rootView = rootView;
        this.eventListContainer = eventListContainer;
        this.eventsRecycler = eventsRecycler;
        this.imNotLookingForAnEventButton = imNotLookingForAnEventButton;
        this.rootLayout = rootLayout;
        this.venueInput = venueInput;
    }

    public static SearchEventsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true with a null parent fails at
        // addView.
        View root = layoutInflater.inflate(R.layout.search_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SearchEventsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.eventListContainer;
            // Typed as a plain View, so a view of any type with this id is accepted.
            View eventListContainer = ViewBindings.findChildViewById(rootView, id);
            if (eventListContainer == null) {
                break missingId;
            }
            id = R.id.eventsRecycler;
            // Must be a RecyclerView or a subclass, or the assignment's cast throws
            // ClassCastException.
            RecyclerView eventsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (eventsRecycler == null) {
                break missingId;
            }
            id = R.id.imNotLookingForAnEventButton;
            Button imNotLookingForAnEventButton = ViewBindings.findChildViewById(rootView, id);
            if (imNotLookingForAnEventButton == null) {
                break missingId;
            }
            // rootLayout needs no lookup and no id step. A root that is not a ConstraintLayout
            // throws ClassCastException here, before venueInput is searched.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.venueInput;
            // Looked up after the root cast, so a missing venueInput is reported only when the
            // root is a ConstraintLayout.
            SearchBar venueInput = ViewBindings.findChildViewById(rootView, id);
            if (venueInput == null) {
                break missingId;
            }
            return new SearchEventsBinding((ConstraintLayout) rootView, eventListContainer, eventsRecycler,
                    imNotLookingForAnEventButton, rootLayout, venueInput);
        }
        // id still holds the view whose lookup failed, such as R.id.eventsRecycler when the list
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
