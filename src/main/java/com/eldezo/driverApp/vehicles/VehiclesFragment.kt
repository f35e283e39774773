/*
 * Shows the saved-vehicle list as the view side of VehiclesPresenter. User events (the add button,
 * row taps, edit taps and scroll direction) are forwarded to the presenter. The presenter calls
 * back the VehiclesView methods here to fill the adapter, switch the empty state, launch the
 * add/edit screens or return a result. Results from those screens arrive in onActivityResult under
 * request codes 101 and 102 and become presenter calls. A chosen vehicle or guest plate goes back
 * to the host activity as RESULT_OK extras before the activity finishes.
 */
package com.eldezo.driverApp.vehicles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvivik.vehicles.R
import com.eldezo.driverApp.core.BaseFragment

import javax.inject.Inject

import unnamed.DaggerVehiclesComponent
import unnamed.FragmentVehiclesBinding
import unnamed.ScrollDirectionDetector
import unnamed.ToolbarConfig
import unnamed.VehicleIntents
import unnamed.VehicleModel
import unnamed.VehiclesAdapter
import unnamed.VehiclesPresenter
import unnamed.VehiclesView

class VehiclesFragment : BaseFragment(), VehiclesView {

    @Inject
    lateinit var presenter: VehiclesPresenter

    @Inject
    lateinit var adapter: VehiclesAdapter

    private var _binding: FragmentVehiclesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override val pageType: String = "Account"

    override val pageName: String = "ChooseVehicle"

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig().apply {
            setSize(ToolbarConfig.ToolbarSize.LARGE)
            // app-level string resource: title_myVehicles
            setTitle(getString(2131886657))
            setImage(R.drawable.ic_my_vehicles_header)
        }
    }

    override fun closeActivity() {
        activity?.finish()
    }

    override fun hideNoVehiclesSaved() {
        binding.vehiclesRecyclerView.visibility = View.VISIBLE
        binding.noVehiclesView.visibility = View.GONE
    }

    override fun launchAddGuestVehicleActivity() {
        // Request code 102 is handled by the guest branch of onActivityResult.
        startActivityForResult(VehicleIntents.createAddGuestVehicleIntent(requireContext()), 102);
    }

    override fun launchAddVehicleActivity() {
        // Add and edit both use 101, so the result is told apart by the "status" extra rather than
        // by the request code.
        startActivityForResult(VehicleIntents.createAddVehicleIntent(requireContext()), 101)
    }

    override fun launchEditVehicleActivity(vehicle: VehicleModel) {
        startActivityForResult(VehicleIntents.createEditVehicleIntent(requireContext(), vehicle), 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // add or edit vehicle
            101 -> {

                // Returning here means the non-null assertions below are reached only for results
                // that were not canceled.
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onAddEditVehicleCanceled()
                    return
                }

                // Requires both the data intent and its "vehicle" extra; if either is absent, this
                // throws.
                val vehicle    = data!!.getParcelableExtra<VehicleModel>("vehicle")!!
                // Shadows the resultCode parameter. A missing "status" defaults to 1, so it is
                // treated as added.
                val resultCode = data.getIntExtra("status", 1)

                // Status values other than 0, 1 and 2 match no branch, so the presenter gets no
                // call.
                when (resultCode) {
                    // deleted
                    0 -> {
                        presenter.onVehicleDeleted(vehicle)
                    }

                    // added
                    1 -> {
                        presenter.onVehicleAdded(vehicle)
                    }

                    // updated
                    2 -> {
                        presenter.onVehicleUpdated(vehicle)
                    }
                }
            }

            // add guest vehicle
            102 -> {

                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.onAddGuestVehicleCanceled()
                    return
                }

                // Both plate and state extras must be present, or these assertions throw.
                val guestLicensePlate  = data!!.getStringExtra("guest_license_plate")!!
                val guestLicenseState  = data.getStringExtra("guest_license_state")!!

                presenter.onGuestVehicleAdded(guestLicensePlate, guestLicenseState)
            }
        }
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        // Paired with detachView in onUnBindPresenter.
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentVehiclesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, so the fragment does not hold them
        // past the view's life.
        _binding = null
    }

    override fun onInitDagger() {
        DaggerVehiclesComponent.builder()
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)

        // Bundle.getBoolean and getLong return false and 0 for a missing key, so the -1 fallback
        // applies only when arguments is null. For example, arguments without
        // "selected_vehicle_id" yield 0, not -1. The keys match those written in newInstance.
        val isSelectMode        = arguments?.getBoolean("is_select_mode")        ?: false
        val selectedVehicleID   = arguments?.getLong("selected_vehicle_id")      ?: -1
        val guestAuthorization  = arguments?.getBoolean("guest_authorization")   ?: false
        presenter.initialize(isSelectMode, selectedVehicleID, guestAuthorization)
    }

    override fun onReturnGuestVehicleResult(licensePlate: String, licenseState: String) {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let {
            val resultIntent = Intent().apply {
                putExtra("selected_guest_vehicle", licensePlate)
                putExtra("selected_guest_vehicle_state", licenseState)
            }

            it.setResult(Activity.RESULT_OK, resultIntent)
            it.finish()
        }
    }

    override fun onReturnVehicleResult(vehicle: VehicleModel) {
        activity?.let {
            val resultIntent = Intent().apply {
                putExtra("selected_vehicle", vehicle)
            }

            it.setResult(Activity.RESULT_OK, resultIntent)
            it.finish()
        }
    }

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        presenter.sendPageAnalytics()
        // Reads binding, so this needs a live view. The cast throws unless the list uses a
        // LinearLayoutManager. Both positions are -1 (RecyclerView.NO_POSITION) when nothing is
        // visible.
        val layoutManager = binding.vehiclesRecyclerView.layoutManager as LinearLayoutManager
        val firstVisible  = layoutManager.findFirstVisibleItemPosition()
        val lastVisible   = layoutManager.findLastVisibleItemPosition()
        adapter.trackVisibleItems(firstVisible, lastVisible)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onVehiclesLoaded(vehicles: List<VehicleModel>) {
        adapter.setVehicles(vehicles)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addVehicleButton.setOnClickListener { presenter.onAddVehicleClicked() }
        binding.vehiclesRecyclerView.adapter = adapter
        // Each value the detector reports is passed straight to the presenter.
        binding.vehiclesRecyclerView.addOnScrollListener(ScrollDirectionDetector { presenter.onScrollDirectionChanged(it) })
        adapter.setOnVehicleClickListener{ position, vehicleModel ->  presenter.onVehicleClicked(position, vehicleModel) }
        adapter.setOnVehicleEditClickListener{ position, vehicleModel ->  presenter.onVehicleEditClicked(position, vehicleModel) }

        // Called last, so that the adapter and listeners are already attached when the presenter
        // starts calling back.
        presenter.start()
    }

    /**
     * The list and the empty view are kept mutually exclusive here and in hideNoVehiclesSaved.
     */
    override fun showNoVehiclesSaved() {
        binding.vehiclesRecyclerView.visibility = View.GONE
        binding.noVehiclesView.visibility = View.VISIBLE
    }

    override fun updateListMode(isSelectMode: Boolean, selectedVehicleID: Long) {
        adapter.setSelectMode(isSelectMode)
        adapter.setSelectedVehicleId(selectedVehicleID)
    }

    companion object {

        /**
         * These argument keys are read back in onInitDagger and must stay in step with it.
         */
        fun newInstance(isSelectMode: Boolean, selectedVehicleID: Long, guestAuthorization: Boolean) = VehiclesFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_select_mode", isSelectMode)
                putLong("selected_vehicle_id", selectedVehicleID)
                putBoolean("guest_authorization", guestAuthorization)
            }
        }
    }
}
