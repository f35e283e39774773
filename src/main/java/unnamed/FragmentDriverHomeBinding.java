/*
 * Gives typed access to the seventeen bound views of the older home screen layout; two of them are
 * included sub-layouts wrapped in their own bindings. inflate builds the view tree and hands it to
 * bind. bind checks the ids in a fixed order and stops at the first one it cannot find; otherwise
 * it builds a holder with final fields, whose getRoot returns the CoordinatorLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.SearchBar;
import com.eldezo.driverApp.home.home.legacy.ui.FrictionFreeLocationsView;
import com.eldezo.driverApp.home.home.legacy.ui.QuickAccessPassView;
import com.eldezo.driverApp.home.home.ui.MonthlyParkingCardView;
import com.google.android.material.appbar.AppBarLayout;

import com.lorvivik.R;

/**
 * Binds the views of the fragment_driver_home layout (the older HOME tab, LegacyHomeFragment).
 */
public final class FragmentDriverHomeBinding implements ViewBinding {

    /**
     * Exposed only through getRoot. bind sets it to the exact view it was given, cast to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appbar;
    public final RecyclerView curatedOptionsRecyclerView;
    public final TextView curatedOptionsTitle;
    /**
     * A binding of an included layout rather than a raw view. bind creates it from the view found
     * under R.id.enableLocationBanner, so that layout's own children are reached through this
     * object.
     */
    public final EnableLocationBannerBinding enableLocationBanner;
    public final MonthlyParkingCardView flashMonthlyParkingCard;
    public final FrictionFreeLocationsView frictionFreeLocationsView;
    public final Toolbar homeToolbar;
    public final TextView mapBanner;
    public final TextView noCuratedOptionsBanner;
    public final QuickAccessPassView quickAccessPassView;
    /**
     * Like enableLocationBanner, this is a nested binding built from the view found under its id,
     * not the view itself.
     */
    public final RecommendedLocationsPlaceholderBinding recommendedLocationsPlaceholder;
    public final RecyclerView recommendedLocationsRecyclerView;
    public final TextView recommendedLocationsTitle;
    public final LinearLayout scrollContentContainer;
    public final SearchBar searchBar;
    public final FrameLayout searchBarContainer;
    public final TextView titleTextView;

    private FragmentDriverHomeBinding(CoordinatorLayout rootView, AppBarLayout appbar, RecyclerView curatedOptionsRecyclerView, TextView curatedOptionsTitle, EnableLocationBannerBinding enableLocationBanner, MonthlyParkingCardView flashMonthlyParkingCard, FrictionFreeLocationsView frictionFreeLocationsView, Toolbar homeToolbar, TextView mapBanner, TextView noCuratedOptionsBanner, QuickAccessPassView quickAccessPassView, RecommendedLocationsPlaceholderBinding recommendedLocationsPlaceholder, RecyclerView recommendedLocationsRecyclerView, TextView recommendedLocationsTitle, LinearLayout scrollContentContainer, SearchBar searchBar, FrameLayout searchBarContainer, TextView titleTextView) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.curatedOptionsRecyclerView = curatedOptionsRecyclerView;
        this.curatedOptionsTitle = curatedOptionsTitle;
        this.enableLocationBanner = enableLocationBanner;
        this.flashMonthlyParkingCard = flashMonthlyParkingCard;
        this.frictionFreeLocationsView = frictionFreeLocationsView;
        this.homeToolbar = homeToolbar;
        this.mapBanner = mapBanner;
        this.noCuratedOptionsBanner = noCuratedOptionsBanner;
        this.quickAccessPassView = quickAccessPassView;
        this.recommendedLocationsPlaceholder = recommendedLocationsPlaceholder;
        this.recommendedLocationsRecyclerView = recommendedLocationsRecyclerView;
        this.recommendedLocationsTitle = recommendedLocationsTitle;
        this.scrollContentContainer = scrollContentContainer;
        this.searchBar = searchBar;
        this.searchBarContainer = searchBarContainer;
        this.titleTextView = titleTextView;
    }

    /**
     * Inflates with the parent but without attaching, so the root gets layout parameters generated
     * by that parent. It is then added only when attachToParent is true, and a null parent throws
     * NullPointerException at addView. The result always comes from bind, so a layout lacking any
     * bound id fails here.
     */
    public static FragmentDriverHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_driver_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentDriverHomeBinding bind(View rootView) {
        // Holds the id of the lookup in progress. When any lookup returns null, break leaves the
        // labeled block with id still naming that view, and the code after the block turns it into
        // the exception message.
        int id;
        missingId: {
            id = R.id.appbar;
            // The generic lookup result is assigned straight to the declared type. A view that has
            // this id but a different class therefore fails with ClassCastException at this
            // assignment, before the null check is reached.
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }
            // Worked example: if the app bar is found but this lookup returns null, break runs
            // with id equal to R.id.curatedOptionsRecyclerView. The message then ends with a
            // resource name of the form package:id/curatedOptionsRecyclerView, and no later id is
            // checked.
            id = R.id.curatedOptionsRecyclerView;
            RecyclerView curatedOptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (curatedOptionsRecyclerView == null) {
                break missingId;
            }
            id = R.id.curatedOptionsTitle;
            TextView curatedOptionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (curatedOptionsTitle == null) {
                break missingId;
            }
            id = R.id.enableLocationBanner;
            // Only the root of the included layout is looked up here; its own children are
            // resolved by the nested bind call that follows.
            View enableLocationBanner = ViewBindings.findChildViewById(rootView, id);
            if (enableLocationBanner == null) {
                break missingId;
            }
            // The nested binding is created right away, before the remaining lookups. If that call
            // throws, the exception escapes unchanged, skipping the missingId message, and the
            // later ids are never checked.
            EnableLocationBannerBinding binding_enableLocationBanner = EnableLocationBannerBinding.bind(enableLocationBanner);
            id = R.id.flashMonthlyParkingCard;
            MonthlyParkingCardView flashMonthlyParkingCard = ViewBindings.findChildViewById(rootView, id);
            if (flashMonthlyParkingCard == null) {
                break missingId;
            }
            id = R.id.frictionFreeLocationsView;
            FrictionFreeLocationsView frictionFreeLocationsView = ViewBindings.findChildViewById(rootView, id);
            if (frictionFreeLocationsView == null) {
                break missingId;
            }
            id = R.id.homeToolbar;
            Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (homeToolbar == null) {
                break missingId;
            }
            id = R.id.mapBanner;
            TextView mapBanner = ViewBindings.findChildViewById(rootView, id);
            if (mapBanner == null) {
                break missingId;
            }
            id = R.id.noCuratedOptionsBanner;
            TextView noCuratedOptionsBanner = ViewBindings.findChildViewById(rootView, id);
            if (noCuratedOptionsBanner == null) {
                break missingId;
            }
            id = R.id.quickAccessPassView;
            QuickAccessPassView quickAccessPassView = ViewBindings.findChildViewById(rootView, id);
            if (quickAccessPassView == null) {
                break missingId;
            }
            id = R.id.recommendedLocationsPlaceholder;
            View recommendedLocationsPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (recommendedLocationsPlaceholder == null) {
                break missingId;
            }
            // Same pattern as the location banner: the placeholder's nested binding is built
            // before the recycler view lookup that follows.
            RecommendedLocationsPlaceholderBinding binding_recommendedLocationsPlaceholder = RecommendedLocationsPlaceholderBinding.bind(recommendedLocationsPlaceholder);
            id = R.id.recommendedLocationsRecyclerView;
            RecyclerView recommendedLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recommendedLocationsRecyclerView == null) {
                break missingId;
            }
            id = R.id.recommendedLocationsTitle;
            TextView recommendedLocationsTitle = ViewBindings.findChildViewById(rootView, id);
            if (recommendedLocationsTitle == null) {
                break missingId;
            }
            id = R.id.scrollContentContainer;
            LinearLayout scrollContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContentContainer == null) {
                break missingId;
            }
            id = R.id.searchBar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.searchBarContainer;
            FrameLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchBarContainer == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            // Reached only when all seventeen lookups succeed. The cast to CoordinatorLayout
            // happens last, so a root of another type fails only after every child has been found.
            // Keep the argument order in step with the constructor: many parameters share TextView
            // or RecyclerView, and a swap still compiles but fills the wrong fields.
            return new FragmentDriverHomeBinding((CoordinatorLayout) rootView, appbar, curatedOptionsRecyclerView, curatedOptionsTitle, binding_enableLocationBanner, flashMonthlyParkingCard, frictionFreeLocationsView, homeToolbar, mapBanner, noCuratedOptionsBanner, quickAccessPassView, binding_recommendedLocationsPlaceholder, recommendedLocationsRecyclerView, recommendedLocationsTitle, scrollContentContainer, searchBar, searchBarContainer, titleTextView);
        }
        // The only way past the block without returning is a break, so id here is always the
        // lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
