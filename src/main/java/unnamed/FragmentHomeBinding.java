/*
 * Gives typed access to the newer home screen layout: a header view held in the field
 * quickAccessPassView, the search bar, a container and two search cards, the monthly parking card,
 * a section title, two lists, a banner, and an included sign-up banner wrapped in its own binding.
 * inflate builds the tree and calls bind. bind checks eleven ids in order and throws on the first
 * one missing. getRoot returns the CoordinatorLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.eldezo.driverApp.core.ui.SearchBar;
import com.eldezo.driverApp.home.home.ui.HomeAppBar;
import com.eldezo.driverApp.home.home.ui.MonthlyParkingCardView;
import com.eldezo.driverApp.home.home.ui.SearchTypeCardView;

import com.lorvivik.R;

/**
 * Binds the views of the fragment_home layout (the HOME tab).
 */
public final class FragmentHomeBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    /**
     * Typed HomeAppBar despite the name; bind finds it under R.id.quickAccessPassView, so that id
     * must sit on a HomeAppBar in the layout.
     */
    public final HomeAppBar quickAccessPassView;
    public final SearchBar searchBar;
    public final LinearLayout reservationAndOnDemandContainerView;
    public final SearchTypeCardView reservationSearchCardView;
    public final SearchTypeCardView parkThenPaySearchCardView;
    public final MonthlyParkingCardView flashMonthlyParkingCard;
    public final TextView topSectionTitleTextView;
    public final RecyclerView howItWorksRecyclerView;
    public final RecyclerView parkAgainRecyclerView;
    public final TextView bookAheadBanner;
    /**
     * A binding of the included banner layout, built by bind from the view with id signUpBanner
     * rather than holding that view directly.
     */
    public final HomeSignUpBannerBinding signUpBanner;

    private FragmentHomeBinding(CoordinatorLayout rootView, HomeAppBar quickAccessPassView, SearchBar searchBar, LinearLayout reservationAndOnDemandContainerView, SearchTypeCardView reservationSearchCardView, SearchTypeCardView parkThenPaySearchCardView, MonthlyParkingCardView flashMonthlyParkingCard, TextView topSectionTitleTextView, RecyclerView howItWorksRecyclerView, RecyclerView parkAgainRecyclerView, TextView bookAheadBanner, HomeSignUpBannerBinding signUpBanner) {
        this.rootView = rootView;
        this.quickAccessPassView = quickAccessPassView;
        this.searchBar = searchBar;
        this.reservationAndOnDemandContainerView = reservationAndOnDemandContainerView;
        this.reservationSearchCardView = reservationSearchCardView;
        this.parkThenPaySearchCardView = parkThenPaySearchCardView;
        this.flashMonthlyParkingCard = flashMonthlyParkingCard;
        this.topSectionTitleTextView = topSectionTitleTextView;
        this.howItWorksRecyclerView = howItWorksRecyclerView;
        this.parkAgainRecyclerView = parkAgainRecyclerView;
        this.bookAheadBanner = bookAheadBanner;
        this.signUpBanner = signUpBanner;
    }

    /**
     * Inflates against the parent for layout parameters and attaches only when asked. A null
     * parent with attachToParent true throws at addView.
     */
    public static FragmentHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first bound view that the layout lacks. */
    public static FragmentHomeBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so a break out of the labeled block leaves it
        // naming the missing view for the message below.
        int id;
        missingId: {
            id = R.id.quickAccessPassView;
            // The assignment inserts a cast to HomeAppBar, so a different widget class with this
            // id throws ClassCastException rather than reaching the null check.
            HomeAppBar quickAccessPassView = ViewBindings.findChildViewById(rootView, id);
            if (quickAccessPassView == null) {
                break missingId;
            }
            id = R.id.searchBar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.reservationAndOnDemandContainerView;
            LinearLayout reservationAndOnDemandContainerView = ViewBindings.findChildViewById(rootView, id);
            if (reservationAndOnDemandContainerView == null) {
                break missingId;
            }
            id = R.id.reservationSearchCardView;
            SearchTypeCardView reservationSearchCardView = ViewBindings.findChildViewById(rootView, id);
            if (reservationSearchCardView == null) {
                break missingId;
            }
            id = R.id.parkThenPaySearchCardView;
            SearchTypeCardView parkThenPaySearchCardView = ViewBindings.findChildViewById(rootView, id);
            if (parkThenPaySearchCardView == null) {
                break missingId;
            }
            id = R.id.flashMonthlyParkingCard;
            MonthlyParkingCardView flashMonthlyParkingCard = ViewBindings.findChildViewById(rootView, id);
            if (flashMonthlyParkingCard == null) {
                break missingId;
            }
            id = R.id.topSectionTitleTextView;
            TextView topSectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (topSectionTitleTextView == null) {
                break missingId;
            }
            id = R.id.howItWorksRecyclerView;
            RecyclerView howItWorksRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (howItWorksRecyclerView == null) {
                break missingId;
            }
            id = R.id.parkAgainRecyclerView;
            RecyclerView parkAgainRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (parkAgainRecyclerView == null) {
                break missingId;
            }
            id = R.id.bookAheadBanner;
            TextView bookAheadBanner = ViewBindings.findChildViewById(rootView, id);
            if (bookAheadBanner == null) {
                break missingId;
            }
            // Looked up last, so its nested binding is created only after every other id is
            // confirmed. An exception from that nested bind escapes unchanged instead of going
            // through the message below.
            id = R.id.signUpBanner;
            View signUpBanner = ViewBindings.findChildViewById(rootView, id);
            if (signUpBanner == null) {
                break missingId;
            }
            HomeSignUpBannerBinding binding_signUpBanner = HomeSignUpBannerBinding.bind(signUpBanner);
            // Two parameters are SearchTypeCardView and two are RecyclerView, so swapping either
            // pair compiles but binds the wrong views. The root cast happens here, after all
            // lookups.
            return new FragmentHomeBinding((CoordinatorLayout) rootView, quickAccessPassView, searchBar, reservationAndOnDemandContainerView, reservationSearchCardView, parkThenPaySearchCardView, flashMonthlyParkingCard, topSectionTitleTextView, howItWorksRecyclerView, parkAgainRecyclerView, bookAheadBanner, binding_signUpBanner);
        }
        // Example: if only bookAheadBanner is missing, the break there leaves id at
        // R.id.bookAheadBanner, and signUpBanner is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
