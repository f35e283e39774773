/*
 * Hosts one fragment container plus a bottom bar and search view, and names every back-stack entry
 * "TAB-fragmentTag" so the stack itself records which tab each screen belongs to. Bar taps go
 * through onNavigationItemSelected to onTabSelected or onFeatureTabSelected, then to navigateToTab
 * or navigateToFragment, which pop to existing entries and add replace transactions. When a
 * fragment reports ready, onFragmentReady shows or hides the bar and search view and moves the
 * bar's selection to the tab of the top entry. The binding is created in onCreate, and most
 * methods here need a non-empty back stack.
 */
package com.eldezo.driverApp.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.transition.Explode
import androidx.transition.TransitionManager
import com.lorvivik.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.databinding.ActivityBaseBottomNavigationBinding
import com.eldezo.driverApp.home.account.AccountFragment
import com.eldezo.driverApp.home.home.HomeFragment
import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment
import com.eldezo.driverApp.home.home.search.location.SearchLocationFragment
import com.eldezo.driverApp.home.more.MoreFragment
import com.eldezo.driverApp.home.parking.MyParkingFragment
import javax.inject.Inject
import unnamed.BaseFragmentActivity
import unnamed.InstantAppChecker
import unnamed.FlagKeys
import unnamed.getSecondaryColor
import unnamed.getOnSecondaryColor
import unnamed.showToast

/**
 * Base activity which manages bottom tab-based navigation as well as the transition
 * between the tab bar/layout and the search bar/layout.
 *
 */
abstract class BaseBottomNavigationActivity : BaseFragmentActivity() {

    /**
     * Checked on each tap that changes the tab, to send that tap to onFeatureTabSelected instead
     * of onTabSelected.
     */
    @Inject
    lateinit var isInstantApp: InstantAppChecker

    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener {
        onNavigationItemSelected(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so config already holds this binding while the base
        // onCreate runs.
        config = ActivityBaseBottomNavigationBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        binding.bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)
        binding.searchView.setOnClickListener { onSearchButtonClick(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 100 acts: it opens a new AccountFragment on the
        // ACCOUNT tab.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            navigateToFragment(BottomTab.ACCOUNT, AccountFragment())
        }
    }

    override val snackbarAnchor: View
        get() = binding.searchView

    override fun onFragmentReady(baseFragment: BaseFragment) {
        super.onFragmentReady(baseFragment)

        // Every fragment reported here must be a BaseBottomNavigationFragment, or this cast throws
        // ClassCastException.
        val bottomBarEnabled = (baseFragment as BaseBottomNavigationFragment).isBottomNavigationBarEnabled()

        // The content margin is set at once, while the bar's visibility change below is animated.
        applyBottomMargin(bottomBarEnabled)

        if (bottomBarEnabled) {
            binding.searchView.show()

            // Show the bottom bar container.
            ConstraintSet().apply {
                // Cloning copies the current constraints, so applyTo changes only the bar
                // container's visibility.
                clone(binding.constraintLayout)

                setVisibility(R.id.bottomBarContainer, ConstraintSet.VISIBLE)

                val transition = Explode()
                    .addTarget(R.id.bottomBarContainer)
                    .setDuration(150)

                // Must run before applyTo so the visibility change is captured and animated.
                TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)

                applyTo(binding.constraintLayout)
            }
        } else if (!bottomBarEnabled) {
            binding.searchView.hide()

            // Hide the bottom bar container.
            ConstraintSet().apply {
                clone(binding.constraintLayout)

                setVisibility(R.id.bottomBarContainer, ConstraintSet.GONE)

                // No duration is set here, so hiding uses the transition's default, while showing
                // uses 150 ms.
                val transition = Explode()
                    .addTarget(R.id.bottomBarContainer)

                TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)

                applyTo(binding.constraintLayout)
            }
        }

        // Reads the tab from the top back-stack entry name, so the stack must hold at least one
        // entry.
        val tab = getCurrentTab()

        // If setting the bar's selection re-enters onNavigationItemSelected, that item's tab
        // equals getCurrentTab, so no second navigation starts.
        if (selectedTab != tab) {
            selectedTab = tab
        }
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Compares against the tab of the top back-stack entry, not the bar's highlighted item.
        val isDifferentTab = tabForMenuItem(item) != getCurrentTab()

        // Reselecting the shown tab does nothing and returns true, keeping the item selected.
        if(item.itemId != binding.bottomNavigation.selectedItemId && isDifferentTab){
            val currentFragment = currentFragment
            if (currentFragment is BaseBottomNavigationFragment) {
                // The bar still highlights the old item here, so selectedTab is the tab being
                // left.
                currentFragment.trackBottomNavBarClick(selectedTab)
            }
            if (isInstantApp.check()) {
                return onFeatureTabSelected(item)
            }
            return onTabSelected(item)
        }
        return true
    }

    private fun onSearchButtonClick(view: View?) {
        val currentFragment = currentFragment
        if (currentFragment is BaseBottomNavigationFragment) {
            currentFragment.trackSearchBottomNavBarClick()
        }
        val fragment: BaseBottomNavigationFragment = SearchLocationFragment()
        val tab = BottomTab.HOME
        // Pops back to the latest HOME entry, then drops any earlier search entry inclusively, so
        // the search screen is added fresh and never twice.
        popToTab(tab)
        popToFragment(fragment.fragmentTag, true)
        navigateToFragment(tab, fragment)
    }

    private fun onTabSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> navigateToTab(BottomTab.HOME)
            R.id.navigation_parking -> navigateToTab(BottomTab.PARKING)
            R.id.navigation_account -> {
                // Read before navigating; returning false leaves the account item unselected in
                // the bar.
                val isLoggedIn = appComponent.getSession().isLoggedIn
                navigateToTab(BottomTab.ACCOUNT)
                return isLoggedIn
            }
            R.id.navigation_more -> navigateToTab(BottomTab.MORE)
        }
        return true
    }

    private fun onFeatureTabSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> return true
        }
        // Every item but home shows a toast and returns false, so the bar keeps its current
        // selection.
        showToast(this, R.string.feature_home)
        return false
    }

    fun navigateToFragment(
        tab: BottomTab,
        fragment: BaseBottomNavigationFragment,
        sharedElements: List<View> = emptyList(),
    ) {
        // With an empty stack the fragment is simply added, without shared elements.
        if (supportFragmentManager.backStackEntryCount > 0) {
            if(fragment.isStartingFragment()){
                // A starting fragment pops back to its existing entry; if no entry has its tag,
                // nothing changes.
                popToFragment(fragment.fragmentTag)
            } else {
                when (tab) {
                    BottomTab.HOME -> {
                        // For HOME, entries above the latest HOME entry are dropped first, so the
                        // new fragment sits directly on the home screen.
                        popToTab(tab)
                        addFragment(tab, fragment, sharedElements)
                    }
                    else -> addFragment(tab, fragment, sharedElements)
                }
            }
        } else {
            addFragment(tab, fragment)
        }
    }

    fun navigateToTab(
        tab: BottomTab,
        sharedElements: List<View> = emptyList(),
    ) {
        // With an empty stack any requested tab adds the home screen as the first entry.
        if (supportFragmentManager.backStackEntryCount > 0) {
            when (tab) {
                BottomTab.HOME -> {
                    // HOME only pops to its latest entry; no new fragment is added.
                    popToTab(tab)
                }
                else -> {
                    val fragment: BaseBottomNavigationFragment =
                        when (tab) {
                            BottomTab.PARKING -> MyParkingFragment()
                            BottomTab.HOME -> throw IllegalArgumentException()
                            BottomTab.ACCOUNT -> AccountFragment()
                            BottomTab.MORE -> MoreFragment()
                        }
                    navigateToFragment(tab, fragment, sharedElements)
                }
            }
        } else {
            addFragment(BottomTab.HOME, if (isNewHomeScreenEnabled()) HomeFragment() else LegacyHomeFragment())
        }
    }

    /** Opens [fragment] on [tab]: navigateToFragment, under the name that the tab fragments call. */
    fun switchTab(tab: BottomTab, fragment: BaseBottomNavigationFragment) = navigateToFragment(tab, fragment)

    /** Shows [tab]: navigateToTab, under the name that the tab fragments call. */
    fun selectTab(tab: BottomTab) = navigateToTab(tab)

    fun navigateToHomeScreen() {
        val fragment = if (isNewHomeScreenEnabled()) HomeFragment() else LegacyHomeFragment()
        navigateToFragment(BottomTab.HOME, fragment)
    }

    /**
     * Only the exact string "new-screen" selects HomeFragment; any other value selects
     * LegacyHomeFragment.
     */
    private fun isNewHomeScreenEnabled() = appComponent.getRemoteConfig()
        .getString(FlagKeys.homeScreen()) == "new-screen"

    /**
     * A positive number shows a badge on the parking item with that count; zero or less removes
     * the badge.
     */
    fun showStatusMessage(number: Int) {
        if (number > 0) {
            binding.bottomNavigation.getOrCreateBadge(R.id.navigation_parking).apply {
                backgroundColor = getSecondaryColor()
                badgeTextColor = getOnSecondaryColor()
                this.number = number
            }
        } else {
            binding.bottomNavigation.removeBadge(R.id.navigation_parking)
        }
    }

    private fun popToFragment(fragmentTag: String, inclusive:Boolean = false){
        val name = findBackStackEntryByTag(fragmentTag)
        if(name != null){
            // popBackStack by name pops down to the most recent entry with that name; inclusive
            // also removes that entry.
            supportFragmentManager.popBackStack(name, if (inclusive) POP_BACK_STACK_INCLUSIVE else 0)
        }
    }

    private fun popToTab(tab: BottomTab) {
        val name = findBackStackEntryByTab(tab)
        if (name != null) {
            supportFragmentManager.popBackStack(name, 0)
        }
    }

    /**
     * Maps between bar item ids and tabs; an unknown id reads as HOME.
     */
    private var selectedTab: BottomTab
        get() {
            return when (binding.bottomNavigation.selectedItemId) {
                R.id.navigation_home -> BottomTab.HOME
                R.id.navigation_parking -> BottomTab.PARKING
                R.id.navigation_account -> BottomTab.ACCOUNT
                R.id.navigation_more -> BottomTab.MORE
                else -> BottomTab.HOME
            }
        }
        set(value) {
            binding.bottomNavigation.selectedItemId = when (value) {
                BottomTab.HOME -> R.id.navigation_home
                BottomTab.PARKING -> R.id.navigation_parking
                BottomTab.ACCOUNT -> R.id.navigation_account
                BottomTab.MORE -> R.id.navigation_more
            }
        }

    private fun tabForMenuItem(item: MenuItem): BottomTab {
        return when (item.itemId) {
            R.id.navigation_home -> BottomTab.HOME
            R.id.navigation_parking -> BottomTab.PARKING
            R.id.navigation_account -> BottomTab.ACCOUNT
            R.id.navigation_more -> BottomTab.MORE
            else -> BottomTab.HOME
        }
    }

    private fun getCurrentTab(): BottomTab {
        val backStackCount = supportFragmentManager.backStackEntryCount
        val currentBackStackEntry = supportFragmentManager.getBackStackEntryAt(backStackCount - 1)
        // For "PARKING-someTag" the first piece is "PARKING"; valueOf throws if that piece is not
        // a BottomTab name.
        val tabName = currentBackStackEntry.name!!.split("-")

        return BottomTab.valueOf(tabName[0])
    }

    private fun makeBackStackName(tab: BottomTab, fragment: BaseBottomNavigationFragment): String {
        // For example, HOME with tag "search" gives "HOME-search", the string the find methods
        // split on "-".
        return "${tab.name}-${fragment.fragmentTag}"
    }

    private fun addFragment(tab: BottomTab, fragment: BaseBottomNavigationFragment, sharedElements: List<View> = emptyList()) {
        val tag = makeBackStackName(tab, fragment)
        // Each addition replaces the container's fragment and is recorded under the tab-tag name,
        // so Back undoes one addition at a time.
        supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(tag)
            .apply {
                sharedElements.forEach { view ->
                    val name = ViewCompat.getTransitionName(view)
                    // Views without a transition name are skipped, as a shared element needs a
                    // name.
                    if (!name.isNullOrBlank()) {
                        addSharedElement(view, name)
                    }
                }
            }
            .commit()
    }

    private fun findBackStackEntryByTab(tab: BottomTab): String? {
        // Scans from the top, so the most recent entry for the tab is returned.
        for (i in supportFragmentManager.backStackEntryCount - 1 downTo 0) {
            val name = supportFragmentManager.getBackStackEntryAt(i).name!!
            val backStackTabName = name.split("-")
            val backStackTab = BottomTab.valueOf(backStackTabName[0])
            if (backStackTab == tab) return name
        }
        return null
    }

    private fun findBackStackEntryByTag(tag: String): String? {
        for (i in supportFragmentManager.backStackEntryCount - 1 downTo 0) {
            val name = supportFragmentManager.getBackStackEntryAt(i).name!!
            val backStackTag = name.split("-")
            // Only the second "-"-separated piece is compared with tag.
            if(backStackTag[1] == tag){
                return name
            }
        }
        return null
    }

    private fun applyBottomMargin(applyMargins: Boolean){
        // The dimension is converted from float pixels to int by truncation.
        val defaultMargin = resources.getDimension(R.dimen.bottom_navigation_fragment_margin_bottom).toInt()
        val margin = if (applyMargins) defaultMargin else 0

        val params = binding.contentFrame.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = margin
        // Reassigning the params makes the view take up the new margin.
        binding.contentFrame.layoutParams = params
    }

    /**
     * Valid only after onCreate has assigned config; earlier access fails the cast.
     */
    protected val binding: ActivityBaseBottomNavigationBinding
        get() = config as ActivityBaseBottomNavigationBinding
}
