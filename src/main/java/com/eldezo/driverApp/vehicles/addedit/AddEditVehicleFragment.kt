/*
 * Shows a license-plate header above a vehicle form, sends the user's edits and button taps to an
 * injected presenter, and applies the presenter's callbacks back to the form and buttons. The
 * arguments choose the mode: a "vehicle" parcelable means editing, the "is_add_guest_vehicle" flag
 * means a guest entry, and neither means a plain add. onCreateHeaderView and onCreateInputView
 * must run before onViewCreated, because the listeners and click handlers read those lateinit
 * views. Each finishing callback gives the host activity an OK result Intent with a "status" code,
 * then closes it.
 */
package com.eldezo.driverApp.vehicles.addedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorvivik.vehicles.R
import com.eldezo.driverApp.core.BaseAddEditFragment

import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import unnamed.AddEditVehiclePresenter
import unnamed.AddEditVehicleView
import unnamed.LicensePlateHeader
import unnamed.DaggerVehiclesComponent
import unnamed.VehicleForm
import unnamed.VehicleModel
import unnamed.clicks

class AddEditVehicleFragment : BaseAddEditFragment(), AddEditVehicleView {
    override val pageName = "AddCreditCard"
    override val pageType = "Account"

    @Inject
    lateinit var presenter: AddEditVehiclePresenter

    private lateinit var licensePlateHeader: LicensePlateHeader
    private lateinit var vehicleForm: VehicleForm

    /**
     * Only the "vehicle" argument decides the title, so a guest instance, which carries just the
     * flag, gets the add title.
     */
    override val toolbarTitle: String get() {
        return if (arguments?.getParcelable<VehicleModel>("vehicle") == null) {
            getString(R.string.title_addVehicle)
        } else {
            getString(R.string.title_editVehicle)
        }
    }

    override fun clearErrors() {
        vehicleForm.licensePlateError = null
    }

    override fun hideDefaultVehicleSwitch() {
        vehicleForm.defaultVehicleSwitchVisible = false
    }

    override fun hideDeleteButton() {
        showDeleteButton(false)
    }

    /**
     * The show/hide loading methods come in pairs, and each pair toggles the other button's
     * clickability so a save and a delete cannot both be in flight. Each hide must follow its
     * matching show, or the opposite button stays unclickable.
     */
    override fun hideDeleteLoading() {
        deleteButton().stopLoading()
        saveButton().isClickable = true
    }

    override fun hideNicknameInput() {
        vehicleForm.nicknameVisible = false
    }

    override fun hideSaveLoading() {
        saveButton().stopLoading()
        deleteButton().isClickable = true
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    /**
     * Both view builders store the created view in a lateinit field; any method that reads these
     * fields before the builders run throws UninitializedPropertyAccessException.
     */
    override fun onCreateHeaderView(inflater: LayoutInflater, container: ViewGroup?): View {
        licensePlateHeader = LicensePlateHeader(requireContext())
        return licensePlateHeader
    }

    override fun onCreateInputView(inflater: LayoutInflater, container: ViewGroup?): View {
        vehicleForm = VehicleForm(requireContext())
        return vehicleForm
    }

    override fun onInitDagger() {
        DaggerVehiclesComponent
                .builder()
                .mainAppComponent(mainAppComponent)
                .build()
                .inject(this)
    }

    // Result status codes: 0 = deleted, 1 = added, 2 = updated / guest vehicle returned
    override fun onReturnGuestVehicleAdded(licensePlateNumber: String, state: String?) {
        // If the fragment has no activity, nothing happens: no result is set and nothing is
        // finished. The other result callbacks below behave the same way.
        activity?.let {
            val intent = Intent().apply {
                putExtra("guest_license_plate", licensePlateNumber)
                putExtra("guest_license_state", state)
                putExtra("status", 2)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    override fun onVehicleAdded(vehicle: VehicleModel) {
        activity?.let {
            val intent = Intent().apply {
                putExtra("vehicle", vehicle)
                putExtra("status", 1)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onVehicleDeleted(vehicle: VehicleModel) {
        activity?.let {
            val intent = Intent().apply {
                putExtra("vehicle", vehicle)
                putExtra("status", 0)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onVehicleUpdated(vehicle: VehicleModel) {
        activity?.let {
            val intent = Intent().apply {
                putExtra("vehicle", vehicle)
                putExtra("status", 2)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header's text watcher is attached to the form's plate input, and the state is reset
        // to an empty string before loadVehicle runs at the end of this method.
        vehicleForm.setOnPlateEditListener {
            presenter.onPlateEdit()
        }.setOnActionClickListener {
            presenter.onActionClick()
        }.setOnDefaultSwitchChangeListener { _, _ ->
            presenter.onDefaultSwitchChanged()
        }.addLicensePlateTextWatcher(licensePlateHeader.textWatcher)
                .setLicenseState("")

        // throttleFirst passes the first tap and drops further taps for the next 500 ms. For
        // example, taps at 0 ms and 300 ms give one onSaveClick, and a tap at 600 ms gives a
        // second one.
        saveButton().clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The values are read from the form at the moment of each tap, not stored
                    // earlier, so edits made after loadVehicle are included.
                    val plateNumber = vehicleForm.licensePlateNumberEditText.text.toString()
                    val state = vehicleForm.licenseStateSpinner.selectedItem.toString()
                    val nickname = vehicleForm.nicknameEditText.text.toString()
                    val defaultVehicle = vehicleForm.defaultVehicleSwitch.isChecked
                    presenter.onSaveClick(plateNumber, state, nickname, defaultVehicle)
                }.addTo(compositeDisposable)

        deleteButton().clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onDeleteClick()
                }.addTo(compositeDisposable)

        val vehicle = arguments?.getParcelable<VehicleModel>("vehicle")
        // If the flag is missing, or there are no arguments at all, the value falls back to false,
        // and the mode then depends only on whether a vehicle was passed.
        val isAddGuestVehicle = arguments?.getBoolean("is_add_guest_vehicle")
                ?: false
        presenter.loadVehicle(vehicle, isAddGuestVehicle)
    }

    override fun showDefaultVehicleSwitch() {
        vehicleForm.defaultVehicleSwitchVisible = true
    }

    override fun showDeleteButton() {
        showDeleteButton(true)
    }

    override fun showDeleteLoading() {
        deleteButton().startLoading()
        saveButton().isClickable = false
    }

    override fun showLicensePlateCannotBeEmptyError() {
        vehicleForm.licensePlateError = getString(R.string.error_pleaseEnterYourPlateNumber)
    }

    override fun showNicknameInput() {
        vehicleForm.nicknameVisible = true
    }

    override fun showSaveLoading() {
        saveButton().startLoading()
        deleteButton().isClickable = false
    }

    override fun updateVehicle(licensePlateNumber: String, licensePlateState: String, nickname: String, isDefault: Boolean) {
        // The header gets the plate number directly as well as through the form. The chained
        // setters apply the state last.
        licensePlateHeader.licensePlateNumber = licensePlateNumber
        vehicleForm.setLicensePlateNumber(licensePlateNumber).setNickname(nickname).setDefaultVehicle(isDefault).setLicenseState(licensePlateState)
    }

    companion object {
        /**
         * Factory for edit mode; the vehicle stored here later picks the edit title and is passed
         * to loadVehicle.
         */
        fun newVehicleInstance(vehicle: VehicleModel): AddEditVehicleFragment {
            return AddEditVehicleFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("vehicle", vehicle)
                }
            }
        }

        /**
         * Stores only the flag, so loadVehicle receives a null vehicle; passing false gives a
         * plain add screen.
         */
        fun newGuestVehicleInstance(isAddGuestVehicle: Boolean): AddEditVehicleFragment {
            return AddEditVehicleFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_add_guest_vehicle", isAddGuestVehicle)
                }
            }
        }
    }
}
