/*
 * Shows a vehicle plate number in an inflated plate layout and mirrors an input field into it: an
 * edit field that adds textWatcher has each change copied into licensePlateNumber, which writes
 * the plate TextView.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvivik.vehicles.R

/**
 * The add/edit vehicle header: a licence plate that shows the plate number as it is typed.
 */
class LicensePlateHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val plateText: TextView

    init {
        // Attaching to this FrameLayout must come first so findViewById below can find
        // licensePlateText.
        LayoutInflater.from(context).inflate(R.layout.view_license_plate_header, this, true)
        plateText = findViewById(R.id.licensePlateText)
    }

    var licensePlateNumber: String
        get() = plateText.text.toString()
        set(value) {
            plateText.text = value
        }

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes an empty string, which clears the plate.
            licensePlateNumber = s?.toString().orEmpty()
        }
    }
}
