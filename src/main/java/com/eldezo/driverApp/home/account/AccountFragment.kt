/*
 * The account tab, which shows either a signed-in or a signed-out child screen inside
 * accountContainer. The presenter chooses which one by calling the navigateTo methods, and each of
 * them replaces whatever child is currently shown. The page name, page type and uuid are read from
 * the current child, so these values follow whichever screen is visible. Injection happens in
 * onInitDagger, the presenter is attached and detached through the base bind hooks, and it is
 * started once the view exists.
 */
package com.eldezo.driverApp.home.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.home.account.signedin.AccountSignedInFragment
import com.eldezo.driverApp.home.account.signedout.AccountSignedOutFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import javax.inject.Inject
import unnamed.AccountBinding
import unnamed.AccountPresenter
import unnamed.AccountView
import unnamed.DaggerFragmentComponent
import unnamed.ToolbarConfig

class AccountFragment : BaseBottomNavigationFragment(), AccountView {

    override val pageName: String
        get() = childFragment.pageName

    override val pageType: String
        get() = childFragment.pageType
    /**
     * Automatic impression tracking is off here, because the signed-in child calls
     * trackBottomNavBarImpressions on this fragment itself.
     */
    override fun getAutoTrackBottomNavigationBarImpressions() = false

    @Inject lateinit var presenter: AccountPresenter

    /**
     * The cast throws if the container holds no fragment or holds one that is not a BaseFragment.
     */
    private val childFragment: BaseFragment
        get() = childFragmentManager.findFragmentById(R.id.accountContainer) as BaseFragment

    override fun getToolbarConfig() = ToolbarConfig().apply {
        size = ToolbarConfig.ToolbarSize.LARGE
        // presenter.getCount() is used as a string resource id, and getString needs the fragment
        // to be attached.
        title = getString(presenter.getCount())
        image = 2131230913
    }

    // Reads come from the shown child screen; writes only keep the value locally
    override var uuid: String = ""
        get() = childFragment.uuid

    override fun navigateToAccountSignedInScreen() {
        val fragment = AccountSignedInFragment.create()

        // commit only schedules the transaction, so childFragment keeps returning the old child
        // until the transaction runs.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.accountContainer, fragment)
            .commit()
    }

    override fun navigateToAccountSignedOutScreen() {
        val fragment = AccountSignedOutFragment.create()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.accountContainer, fragment)
            .commit()
    }

    override fun onBindPresenter() {
        super.onBindPresenter()

        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        super.onCreateView(inflater, container, state)
        return AccountBinding.inflate(inflater, container, false).root
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .injectAccount(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()

        presenter.detachView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The presenter is started only after the view exists, so accountContainer is present when
        // it asks for a child screen.
        presenter.start()
    }
}
