/*
 * Inflates the card form layout into itself and keeps references to five inputs and three tappable
 * links. Setters fill text, attach click callbacks or set per-field errors, and each one returns
 * this through apply so calls chain. The edit texts are public, so callers read typed values from
 * them directly. No setter exists for the security code's text or the nickname's error.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvivik.paymentmethods.R

/**
 * The card form: number, expiry (MM/YY), security code, postal code and nickname, with the scan
 * and help links. Setters return the form so that calls chain.
 */
class CreditCardFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Assigned in init after the layout is inflated into this view.
     */
    val cardNumberEditText: EditText
    val expirationEditText: EditText
    val cvvEditText: EditText
    val postalCodeEditText: EditText
    val nicknameEditText: EditText
    private val scanCardButton: TextView
    private val scanHelpButton: TextView
    private val cvvHelpButton: TextView

    init {
        orientation = VERTICAL
        // attachToRoot true puts the layout's children straight into this LinearLayout, so the
        // vertical orientation set above applies to them. Inflation must come before the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.view_credit_card_form, this, true)
        cardNumberEditText = findViewById(R.id.cardNumberEditText)
        expirationEditText = findViewById(R.id.expirationEditText)
        cvvEditText = findViewById(R.id.cvvEditText)
        postalCodeEditText = findViewById(R.id.postalCodeEditText)
        nicknameEditText = findViewById(R.id.nicknameEditText)
        scanCardButton = findViewById(R.id.scanCardButton)
        scanHelpButton = findViewById(R.id.scanHelpButton)
        cvvHelpButton = findViewById(R.id.cvvHelpButton)
    }

    /**
     * The callback is wrapped, so it never receives the clicked View. A later call replaces the
     * earlier callback, because a view keeps one click listener.
     */
    fun setOnCardScanClickListener(listener: () -> Unit) = apply { scanCardButton.setOnClickListener { listener() } }

    fun setOnScanHelpClickListener(listener: () -> Unit) = apply { scanHelpButton.setOnClickListener { listener() } }

    fun setOnCvvHelpClickListener(listener: () -> Unit) = apply { cvvHelpButton.setOnClickListener { listener() } }

    /**
     * Reacts to taps on the postal code field itself, not to text changes.
     */
    fun setOnPostalCodeClickListener(listener: () -> Unit) = apply { postalCodeEditText.setOnClickListener { listener() } }

    fun setOnNicknameClickListener(listener: () -> Unit) = apply { nicknameEditText.setOnClickListener { listener() } }

    fun setCardNumber(cardNumber: String) = apply { cardNumberEditText.setText(cardNumber) }

    fun setExpirationDate(expirationDate: String) = apply { expirationEditText.setText(expirationDate) }

    fun setPostalCode(postalCode: String) = apply { postalCodeEditText.setText(postalCode) }

    fun setNickname(nickname: String) = apply { nicknameEditText.setText(nickname) }

    /**
     * null clears the field's error; a non-null string shows EditText's error icon with that
     * message.
     */
    fun setCardNumberError(error: String?) = apply { cardNumberEditText.error = error }

    fun setExpirationError(error: String?) = apply { expirationEditText.error = error }

    fun setCvvError(error: String?) = apply { cvvEditText.error = error }

    fun setPostalCodeError(error: String?) = apply { postalCodeEditText.error = error }
}
