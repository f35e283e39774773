/*
 * Shows a loading layout while the presenter decides where the driver should go next. One of two
 * factories stores either a ticket id or a location id. onInitDagger injects the presenter and
 * passes both values to it, with null for whichever is absent. The presenter starts once the view
 * exists and answers through the LoadingView callbacks: open a start or active session screen,
 * open the dashboard, or finish the activity.
 */
package com.eldezo.driverApp.frictionfree.loader

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.frictionfree.R
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.frictionfree.ble.activesession.BleActiveSessionFragment
import com.eldezo.driverApp.frictionfree.ble.startsession.BleStartSessionFragment
import com.eldezo.driverApp.frictionfree.failed.FailedPaymentFragment
import com.eldezo.driverApp.frictionfree.osl.activesession.OslActiveSessionFragment
import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment
import com.eldezo.driverApp.frictionfree.sod.SodStartSessionFragment
import com.eldezo.driverApp.frictionfree.sod.active.SodActiveSessionFragment
import com.eldezo.driverApp.frictionfree.spg.dashboard.DashboardFragment
import javax.inject.Inject
import unnamed.ComponentProvider
import unnamed.LocationModel
import unnamed.LoadingPresenter
import unnamed.LoadingView

class LoadingFragment : BaseFragment(), LoadingView {

    /**
     * Set only by the inject call in onInitDagger; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: LoadingPresenter

    companion object {
        /**
         * Each factory sets only one key, so the presenter gets a ticket id or a location id,
         * never both.
         */
        fun forTicket(ticketId: Long) = LoadingFragment().apply {
            arguments = Bundle().apply {
                putLong("ticket_id", ticketId)
            }
        }

        fun forLocation(locationId: String) = LoadingFragment().apply {
            arguments = Bundle().apply {
                putString("location_id", locationId)
            }
        }
    }

    override fun onInitDagger() {
        ComponentProvider.builder()
            .fragment(this)
            .activity(requireActivity())
            .appComponent(mainAppComponent)
            .build()
            .inject(this)
        // getLong returns a primitive default, so the containsKey check is what keeps a missing id
        // apart from a real one. For example, forLocation("A") gives ticketId null and locationId
        // "A" instead of -1 and "A". Any stored ticket value, even -1, is passed on as non-null.
        val ticketId: Long? = if (arguments?.containsKey("ticket_id") == true) {
            arguments?.getLong("ticket_id", -1)
        } else {
            null
        }
        // getString already returns null when the key is absent, so no presence check is needed.
        val locationId: String? = arguments?.getString("location_id")
        presenter.handleArguments(ticketId, locationId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starting here, not in onInitDagger, means the presenter's routing runs only after the
        // layout exists.
        presenter.start()
    }

    /**
     * Every navigation below pops the parent manager's back stack, then calls navigateTo; new targets should
     * keep that order.
     */
    override fun navigateToFailedPayment(ticket: Ticket) {
        parentFragmentManager.popBackStack()
        navigateTo(FailedPaymentFragment.create(ticket))
    }

    override fun navigateToOslStartSession(locationId: String) {
        parentFragmentManager.popBackStack()
        navigateTo(OslStartSessionFragment.createForLocation(locationId))
    }

    override fun navigateToBleStartSession(location: LocationModel) {
        parentFragmentManager.popBackStack()
        navigateTo(BleStartSessionFragment.newInstance(location))
    }

    override fun navigateToSodStartSession(location: LocationModel) {
        parentFragmentManager.popBackStack()
        navigateTo(SodStartSessionFragment.newInstance(location))
    }

    override fun navigateToOslActiveSession(ticket: Ticket) {
        parentFragmentManager.popBackStack()
        navigateTo(OslActiveSessionFragment.newInstance(ticket))
    }

    override fun navigateToBleActiveSession(ticket: Ticket) {
        parentFragmentManager.popBackStack()
        navigateTo(BleActiveSessionFragment.newInstance(ticket))
    }

    override fun navigateToSodActiveSession(ticket: Ticket) {
        parentFragmentManager.popBackStack()
        navigateTo(SodActiveSessionFragment.newInstance(ticket))
    }

    override fun navigateToSpg() {
        parentFragmentManager.popBackStack()
        navigateTo(DashboardFragment.newInstance())
    }

    override fun navigateToSpgDashboard(ticket: Ticket) {
        parentFragmentManager.popBackStack()
        navigateTo(DashboardFragment.newInstance(ticket))
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun closeActivityWithTicketNotFoundStatus() {
        // The safe call makes this a no-op when the fragment has no activity.
        activity?.apply {
            val intent = Intent().apply {
                putExtra("is_ticket_not_found", true)
            }
            // RESULT_CANCELED plus the is_ticket_not_found extra lets the caller tell a missing
            // ticket from a plain close. closeActivity finishes without setting a result.
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun onBindPresenter() {
        // Attach and detach are paired through the base fragment's bind hooks, so callbacks only
        // arrive while this view is bound.
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        presenter.detachView()
    }
}
