/*
 * The signed-in account screen. It shows the user's email, toggles the visibility of binding.b and
 * launches other activities through intents built from the context. Each click on the bound views
 * is forwarded to a single presenter method, so the screen holds no logic of its own. The
 * presenter is attached and detached through the base bind hooks, started in onViewCreated and
 * told to pauseScan on every resume. The analytics hook also requires that the parent fragment is
 * a BaseBottomNavigationFragment.
 */
package com.eldezo.driverApp.home.account.signedin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.main.BaseBottomNavigationFragment
import com.eldezo.driverApp.main.BaseBottomNavigationActivity
import javax.inject.Inject
import unnamed.BusinessProfileNavigator
import unnamed.DaggerFragmentComponent
import unnamed.MyVehiclesNavigator
import unnamed.PaymentMethodsRoute
import unnamed.ProfileActivityRoute
import unnamed.SignedInBinding
import unnamed.ProfileMenuContract
import unnamed.SignedInView

class AccountSignedInFragment : BaseFragment(), SignedInView {

    companion object {
        fun create(): AccountSignedInFragment {
            return AccountSignedInFragment()
        }
    }

    // region View Definitions
    private var _binding: SignedInBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and it throws outside that range.
     */
    private val binding get() = _binding!!
    // endregion

    // region MVP Support
    @Inject
    lateinit var presenter: ProfileMenuContract
    // endregion

    // region Analytics Support
    override val pageName: String
        get() = "MyAccount"

    /**
     * These are fixed values, and AccountFragment reports them as its own while this child is
     * shown.
     */
    override val pageType: String
        get() = "Account"
    // endregion

    // region View Support
    override fun updateUserEmail(email: String) {
        // This needs the view to exist, because the binding throws otherwise.
        binding.c.text = email
    }
    // endregion

    // region Business Profile Support
    override fun hideBusinessProfile() {
        // GONE removes the view from the layout entirely instead of leaving empty space.
        binding.b.visibility = View.GONE
    }

    override fun showBusinessProfile() {
        binding.b.visibility = View.VISIBLE
    }
    // endregion

    // region Navigation Support
    override fun navigateToHomeScreen() {
        (activity as BaseBottomNavigationActivity).navigateToHomeScreen()
    }

    override fun launchBusinessProfileActivity() {
        // If the fragment is detached, the context is null and nothing is launched.
        context?.let { startActivity(BusinessProfileNavigator.newIntent(it)) }
    }

    override fun launchMyProfileActivity() {
        context?.let { context ->
            val intent = ProfileActivityRoute.createIntent(context)
            startActivity(intent)
        }
    }

    override fun launchMyVehiclesActivity() {
        context?.let { startActivity(MyVehiclesNavigator.createIntent(it)) }
    }

    override fun launchPaymentMethodsActivity() {
        context?.let { context ->
            val intent = PaymentMethodsRoute.createIntent(context)
            startActivity(intent)
        }
    }
    // endregion

    // region Lifecycle Methods
    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SignedInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the view references so that nothing holds them after the view is destroyed.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerFragmentComponent.builder().mainAppComponent(mainAppComponent).build().injectAccountSignedIn(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including when the user returns from any of the activities
        // launched above.
        presenter.pauseScan()
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        // The cast requires the parent to be a BaseBottomNavigationFragment. AccountFragment is
        // one, and it turns off its own automatic tracking and relies on this call.
        presenter.onStop()
        (parentFragment as BaseBottomNavigationFragment).trackBottomNavBarImpressions()
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The presenter starts before the click listeners are set, so any updates it makes at
        // start happen before the user can click.
        presenter.start()
        // Each of these views maps to exactly one presenter call, and the fragment adds nothing
        // else to the click.
        binding.g.setOnClickListener {
            presenter.clearResults()
        }
        binding.d.setOnClickListener {
            presenter.showEmptyState()
        }
        binding.b.setOnClickListener {
            presenter.stopScan()
        }
        binding.f.setOnClickListener {
            presenter.resumeScan()
        }
        binding.e.setOnClickListener {
            presenter.showError()
        }
    }
    // endregion
}
