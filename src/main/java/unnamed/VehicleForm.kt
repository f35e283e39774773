/*
 * A vertical LinearLayout that inflates the vehicle form into itself and holds its plate field,
 * state spinner, nickname field and default switch. The spinner lists the license_plate_states
 * string array, and setLicenseState maps a state name back to its index in that same array. The
 * error and visibility properties read from and write to the child views directly. The listener
 * setters and value setters return the form so that calls chain.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.lorvivik.vehicles.R

/**
 * The vehicle form: licence plate, plate state, nickname and the default-vehicle switch. Setters
 * return the form so that calls chain.
 */
class VehicleForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val licensePlateNumberEditText: EditText
    val licenseStateSpinner: Spinner
    val nicknameEditText: EditText
    val defaultVehicleSwitch: SwitchCompat

    /**
     * Declared above init so it is read before init builds the adapter from it, since initialisers
     * run in declaration order; spinner positions are this array's indices.
     */
    private val states: Array<String> = resources.getStringArray(R.array.license_plate_states)

    init {
        orientation = VERTICAL
        // attachToRoot true puts the layout's children under this view, so the findViewById calls
        // below search this form.
        LayoutInflater.from(context).inflate(R.layout.view_vehicle_form, this, true)
        licensePlateNumberEditText = findViewById(R.id.licensePlateNumberEditText)
        licenseStateSpinner = findViewById(R.id.licenseStateSpinner)
        nicknameEditText = findViewById(R.id.nicknameEditText)
        defaultVehicleSwitch = findViewById(R.id.defaultVehicleSwitch)
        licenseStateSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, states)
    }

    /**
     * Setting null clears the plate field's error; the getter gives null when no error is shown.
     */
    var licensePlateError: String?
        get() = licensePlateNumberEditText.error?.toString()
        set(value) {
            licensePlateNumberEditText.error = value
        }

    var nicknameVisible: Boolean
        get() = nicknameEditText.visibility == View.VISIBLE
        set(value) {
            // GONE rather than INVISIBLE, so the hidden nickname takes no space in the form.
            nicknameEditText.visibility = if (value) View.VISIBLE else View.GONE
        }

    var defaultVehicleSwitchVisible: Boolean
        get() = defaultVehicleSwitch.visibility == View.VISIBLE
        set(value) {
            defaultVehicleSwitch.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setOnPlateEditListener(listener: () -> Unit): VehicleForm {
        // Each call adds another watcher rather than replacing one, so calling twice runs both
        // listeners after every edit.
        licensePlateNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every change, including text put in by setLicensePlateNumber.
            override fun afterTextChanged(s: Editable?) = listener()
        })
        return this
    }

    fun setOnActionClickListener(listener: () -> Unit): VehicleForm {
        // Replaces any earlier editor action listener. It returns true, marking the action
        // handled, only for Done; other actions return false and keep their default handling.
        nicknameEditText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) listener() }
        }
        return this
    }

    fun setOnDefaultSwitchChangeListener(listener: (CompoundButton, Boolean) -> Unit): VehicleForm {
        // The listener gets the switch and its new state; setDefaultVehicle also fires it when it
        // changes the state.
        defaultVehicleSwitch.setOnCheckedChangeListener(listener)
        return this
    }

    fun addLicensePlateTextWatcher(textWatcher: TextWatcher): VehicleForm {
        licensePlateNumberEditText.addTextChangedListener(textWatcher)
        return this
    }

    /** An unknown state selects the first, empty, entry. */
    fun setLicenseState(state: String): VehicleForm {
        // indexOf gives -1 for a name not in states, which is raised to 0; e.g. an unknown name
        // selects position 0.
        licenseStateSpinner.setSelection(states.indexOf(state).coerceAtLeast(0))
        return this
    }

    fun setLicensePlateNumber(licensePlateNumber: String): VehicleForm {
        licensePlateNumberEditText.setText(licensePlateNumber)
        return this
    }

    fun setNickname(nickname: String): VehicleForm {
        nicknameEditText.setText(nickname)
        return this
    }

    fun setDefaultVehicle(isDefault: Boolean): VehicleForm {
        defaultVehicleSwitch.isChecked = isDefault
        return this
    }
}
