/*
 * Inflates the header layout into itself and toggles the camera-permission button from a
 * CreditCardHeaderState. setOnCameraPermissionClickListener returns the view so calls chain.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvivik.paymentmethods.R

/**
 * The add/edit card header: a card picture, with a prompt to allow the camera while scanning
 * needs it.
 */
class CreditCardHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val cameraPermissionButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_credit_card_header, this, true)
        cameraPermissionButton = findViewById(R.id.cameraPermissionButton)
    }

    /**
     * Only CAMERA_PERMISSION_REQUIRED shows the button; CARD sets GONE, so it takes no space.
     */
    fun setState(state: CreditCardHeaderState) {
        cameraPermissionButton.visibility =
            if (state == CreditCardHeaderState.CAMERA_PERMISSION_REQUIRED) View.VISIBLE else View.GONE
    }

    fun setOnCameraPermissionClickListener(listener: () -> Unit): CreditCardHeaderView {
        // A later call replaces the previous callback; the clicked View is not passed on.
        cameraPermissionButton.setOnClickListener { listener() }
        return this
    }
}
