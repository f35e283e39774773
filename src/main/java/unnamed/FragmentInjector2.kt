/*
 * Declares sixteen member-injection methods, each taking one concrete fragment type from the
 * driver app's home, search, account, parking and more screens. An implementing component supplies
 * each fragment's dependencies.
 */
package unnamed

import com.eldezo.driverApp.home.account.AccountFragment
import com.eldezo.driverApp.home.account.signedin.AccountSignedInFragment
import com.eldezo.driverApp.home.account.signedout.AccountSignedOutFragment
import com.eldezo.driverApp.home.home.HomeFragment
import com.eldezo.driverApp.home.home.filters.FiltersDialogFragment
import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.parkthenpaylocations.ParkThenPayLocationsFragment
import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.home.more.MoreFragment
import com.eldezo.driverApp.home.more.help.HelpFragment
import com.eldezo.driverApp.home.more.refer.ReferAndEarnFragment
import com.eldezo.driverApp.home.parking.MyParkingFragment
import com.eldezo.driverApp.home.parking.receipt.ReceiptFragment

/**
 * Internal visibility keeps these entry points inside the module. Each method accepts exactly one
 * fragment class, so a new fragment type needs its own method here.
 */
internal interface FragmentInjector2 {

    fun injectMyParking(fragment: MyParkingFragment)

    fun injectHome(fragment: HomeFragment)

    fun injectMore(fragment: MoreFragment)

    fun injectReferAndEarn(fragment: ReferAndEarnFragment)

    fun injectSearchEvents(fragment: SearchEventsFragment)

    fun injectMap(fragment: MapFragment)

    fun injectLegacyHome(fragment: LegacyHomeFragment)

    fun injectReceipt(fragment: ReceiptFragment)

    fun injectFilters(fragment: FiltersDialogFragment)

    fun injectSearchLocation(fragment: SearchLocationFragment)

    /**
     * AccountFragment has its own injectAccount method. The signed-in and signed-out fragments are
     * separate types, so each needs its own call.
     */
    fun injectAccountSignedIn(fragment: AccountSignedInFragment)

    fun injectAccountSignedOut(fragment: AccountSignedOutFragment)

    fun injectHelp(fragment: HelpFragment)

    fun injectSearchTime(fragment: SearchTimeFragment)

    fun injectAccount(fragment: AccountFragment)

    fun injectParkThenPayLocations(fragment: ParkThenPayLocationsFragment)
}
