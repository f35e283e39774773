/*
 * Holds typed references to the eight views of the search_location layout, so callers read fields
 * instead of searching the view tree. inflate creates the layout and passes its root to bind. bind
 * looks up each view by id in a fixed order, and either builds the binding or throws naming the
 * first id it could not find. getRoot returns the root so the caller can set it as content or add
 * it to a container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.driverApp.core.ui.SearchBar;
import com.lorvivik.R;

/**
 * Binds the views of the search_location layout (the place search screen).
 */
public final class SearchLocationBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView autoCompleteList;
    public final TextView eventsHeader;
    public final RecyclerView eventsList;
    public final View recentSearchHeader;
    public final RecyclerView recentSearchList;
    public final TextView recentSearchTitle;
    public final TextView retryButton;
    public final SearchBar searchBar;

    private SearchLocationBinding(LinearLayout rootView, RecyclerView autoCompleteList, TextView eventsHeader, RecyclerView eventsList,
            View recentSearchHeader, RecyclerView recentSearchList, TextView recentSearchTitle, TextView retryButton, SearchBar searchBar) {
        this.rootView = rootView;
        this.autoCompleteList = autoCompleteList;
        this.eventsHeader = eventsHeader;
        this.eventsList = eventsList;
        this.recentSearchHeader = recentSearchHeader;
        this.recentSearchList = recentSearchList;
        this.recentSearchTitle = recentSearchTitle;
        this.retryButton = retryButton;
        this.searchBar = searchBar;
    }

    public static SearchLocationBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply the root's layout
        // parameters, and adding the root is left to the next step. parent must not be null when
        // attachToParent is true, because addView is then called on it.
        View root = layoutInflater.inflate(R.layout.search_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static SearchLocationBinding bind(View rootView) {
        // Set to each id before its lookup, so when a lookup fails the id still names that view
        // for the throw below.
        int id;
        // Each break jumps past the return to the throw, so the first null ends the search. For
        // example, if eventsHeader is absent, eventsList and the views after it are never looked
        // up.
        missingId: {
            id = R.id.autoCompleteList;
            RecyclerView autoCompleteList = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteList == null) {
                break missingId;
            }
            id = R.id.eventsHeader;
            TextView eventsHeader = ViewBindings.findChildViewById(rootView, id);
            if (eventsHeader == null) {
                break missingId;
            }
            id = R.id.eventsList;
            RecyclerView eventsList = ViewBindings.findChildViewById(rootView, id);
            if (eventsList == null) {
                break missingId;
            }
            id = R.id.recentSearchHeader;
            View recentSearchHeader = ViewBindings.findChildViewById(rootView, id);
            if (recentSearchHeader == null) {
                break missingId;
            }
            id = R.id.recentSearchList;
            RecyclerView recentSearchList = ViewBindings.findChildViewById(rootView, id);
            if (recentSearchList == null) {
                break missingId;
            }
            id = R.id.recentSearchTitle;
            TextView recentSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (recentSearchTitle == null) {
                break missingId;
            }
            id = R.id.retryButton;
            TextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            id = R.id.searchBar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout. Any other root type fails
            // here with ClassCastException rather than the missing-view error.
            return new SearchLocationBinding((LinearLayout) rootView, autoCompleteList, eventsHeader, eventsList, recentSearchHeader,
                    recentSearchList, recentSearchTitle, retryButton, searchBar);
        }
        // Turns the numeric id into its full resource name (package, type and entry), so the
        // message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
