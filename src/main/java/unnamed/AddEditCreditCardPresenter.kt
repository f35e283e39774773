/*
 * The view is attached and onScreenReady sets the mode; clicks then flow through onSaveClick,
 * onDeleteClick and the camera permission callbacks. Saving a new card cleans and validates every
 * field, then either returns the input or runs addPaymentMethodUseCase in a coroutine. Saving a
 * held card only renames it, and deletion also goes through the repository's Rx stream. detachView
 * drops the view, clears the Rx subscriptions and replaces the cancelled coroutine scope, so the
 * presenter can be attached again.
 */
package unnamed

import io.card.payment.CreditCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Adds a card (checked here, then tokenized and saved on the server), edits a saved card's nickname
 * or deletes it. For a business profile the checked card goes back to the profile form instead.
 */
class AddEditCreditCardPresenter(
    private val addPaymentMethodUseCase: AddPaymentMethodUseCase,
    private val paymentMethodsRepository: PaymentMethodsRepository
) {

    private var view: AddEditCreditCardView? = null
    /**
     * This is a var because detachView swaps in a fresh scope after cancelling; a cancelled
     * MainScope would cancel every later launch at once.
     */
    private var scope = MainScope()
    private val disposables = CompositeDisposable()
    /**
     * When this is non-null, save only updates the nickname and delete works; when it is null,
     * save adds a new card and delete does nothing.
     */
    private var paymentMethod: PaymentMethodModel? = null
    private var isBusinessProfile = false

    fun attachView(view: AddEditCreditCardView) {
        this.view = view
    }

    fun detachView() {
        view = null
        disposables.clear()
        scope.cancel()
        scope = MainScope()
    }

    /**
     * This must run before onSaveClick or onDeleteClick, since both read the mode it stores.
     * Without a saved card it hides delete and fills no fields.
     */
    fun onScreenReady(isBusinessProfile: Boolean, paymentMethod: PaymentMethodModel?) {
        this.isBusinessProfile = isBusinessProfile
        this.paymentMethod = paymentMethod
        view?.updateCreditCardHeaderState(CreditCardHeaderState.CARD)
        val creditCard = paymentMethod?.creditCard
        if (paymentMethod == null || creditCard == null) {
            view?.hideDeleteButton()
            return
        }
        // Shows the saved card masked to its last four digits, with its expiry as MM/YY.
        view?.updateCreditCardInfo(
            "•••• " + creditCard.lastFour,
            formatExpiration(creditCard.expirationMonth, creditCard.expirationYear),
            creditCard.postalCode,
            creditCard.label
        )
        view?.showDeleteButton()
    }

    fun onScanClick() {
        view?.requestCameraPermission()
    }

    fun onPostalCodeClick() {}

    fun onHelpClick() {}

    fun onScanHelpClick() {}

    fun onCameraPermissionClick(hasCameraPermission: Boolean) {
        // With permission it goes straight to scanning; without it the permission request is shown
        // again.
        if (hasCameraPermission) onCameraPermissionGranted() else view?.requestCameraPermission()
    }

    fun onCameraPermissionGranted() {
        view?.updateCreditCardHeaderState(CreditCardHeaderState.CARD)
        view?.launchScanCreditCardActivity()
    }

    /**
     * Once the system no longer asks, only the app's settings screen can grant the camera.
     */
    fun onCameraPermissionDenied(neverAskAgain: Boolean) {
        view?.updateCreditCardHeaderState(CreditCardHeaderState.CAMERA_PERMISSION_REQUIRED)
        if (neverAskAgain) view?.showCameraPermissionActionSnackbar()
    }

    fun onSnackbarPermissionActionClick() {
        view?.launchSystemPermissionsActivity()
    }

    fun onCardScanned(card: CreditCard) {
        view?.updateCreditCardInfoFromScan(card.cardNumber, formatExpiration(card.expiryMonth, card.expiryYear))
    }

    fun onSaveClick(cardNumber: String, cvv: String, expirationDate: String, postalCode: String, nickname: String) {
        val current = paymentMethod
        if (current != null) {
            updateNickname(current, nickname)
            return
        }
        // Non-digits are dropped from the number, so spaces or dashes still validate; for example,
        // 4242 4242 4242 4242 becomes 16 digits. The other fields lose only surrounding
        // whitespace.
        val input = CreditCardInput(cardNumber.filter { it.isDigit() }, cvv.trim(), expirationDate.trim(), postalCode.trim())
        // isValid shows each error itself, so a failed check just stops here.
        if (!isValid(input)) return
        if (isBusinessProfile) {
            view?.onBusinessProfileCardResult(input)
            return
        }
        view?.showSaveLoading()
        scope.launch {
            val result = addPaymentMethodUseCase(AddPaymentMethodUseCase.Params(input.cardNumber, input.cvv, input.expirationDate, input.postalCode, nickname))
            // Any result other than Success hides the loading state and shows the add-card error.
            // On Success the loading state is left to the view.
            when (result) {
                is RequestState.Success -> view?.onPaymentMethodAdded(result.data)
                else -> {
                    view?.hideSaveLoading()
                    view?.showProblemAddingCardError()
                }
            }
        }
    }

    private fun updateNickname(current: PaymentMethodModel, nickname: String) {
        view?.showSaveLoading()
        paymentMethodsRepository.updatePaymentMethod(current.id, nickname)
            .filter { it !is RequestState.Loading }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view?.hideSaveLoading()
                if (it is RequestState.Success) view?.onPaymentMethodUpdated(it.data) else view?.showDefaultErrorMessage()
            }
            .addTo(disposables)
    }

    fun onDeleteClick() {
        val current = paymentMethod ?: return
        view?.showDeleteLoading()
        paymentMethodsRepository.deletePaymentMethod(current.id)
            .filter { it !is RequestState.Loading }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view?.hideDeleteLoading()
                // Reports the card held since onScreenReady rather than data from the reply.
                if (it is RequestState.Success) view?.onPaymentMethodDeleted(current) else view?.showDefaultErrorMessage()
            }
            .addTo(disposables)
    }

    /**
     * Shows every error of the card at once: a number that fails its check digit, an expiry that
     * is not MM/YY or has passed, a security code of the wrong length for the brand (4 digits for
     * American Express, else 3) and a missing postal code.
     */
    private fun isValid(input: CreditCardInput): Boolean {
        var valid = true
        // An empty number gets only the required error; the length and check-digit test runs only
        // when there are digits.
        if (input.cardNumber.isEmpty()) {
            view?.showCardNumberRequiredError()
            valid = false
        } else if (input.cardNumber.length !in 12..19 || !passesLuhnCheck(input.cardNumber)) {
            view?.showInvalidCardNumberError()
            valid = false
        }
        if (!isValidExpiration(input.expirationDate)) {
            view?.showInvalidExpirationDateError()
            valid = false
        }
        val cvvLength = if (isAmexType(input.cardType)) 4 else 3
        if (input.cvv.length != cvvLength || !input.cvv.all { it.isDigit() }) {
            view?.showInvalidCvvError()
            valid = false
        }
        // Accepts 3 to 10 letters, digits, spaces or hyphens, so both 12345 and A1B 2C3 pass.
        if (!input.postalCode.matches(Regex("[A-Za-z0-9 -]{3,10}"))) {
            view?.showInvalidPostalCodeError()
            valid = false
        }
        return valid
    }

    /**
     * From the rightmost digit, every second digit is doubled, with 9 taken off when the result is
     * above 9, and the sum must end in 0. For 79927398713 the sum is 70, so it passes. char - '0'
     * relies on the input being digits only, which the filter in onSaveClick ensures.
     */
    private fun passesLuhnCheck(number: String): Boolean =
        number.reversed().mapIndexed { index, char ->
            val digit = char - '0'
            if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum() % 10 == 0

    private fun isValidExpiration(expirationDate: String): Boolean {
        // Accepts M/YY, MM/YY or a four-digit year; anything else, including a missing slash,
        // fails.
        val match = Regex("(\\d{1,2})/(\\d{2}|\\d{4})").matchEntire(expirationDate) ?: return false
        val month = match.groupValues[1].toInt()
        // Two-digit years are read as 20YY, so 27 becomes 2027.
        val year = match.groupValues[2].toInt().let { if (it < 100) 2000 + it else it }
        val now = Calendar.getInstance()
        // Both sides count months since year 0, with a +1 because Calendar.MONTH starts at 0. A
        // card expiring this month still passes: 06/27 checked in June 2027 gives 2027*12+6 on
        // both sides.
        val current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        return month in 1..12 && year * 12 + month >= current
    }

    /**
     * Pads both parts to two digits and keeps only the year's last two, so (3, 2027) gives 03/27.
     */
    private fun formatExpiration(month: Int, year: Int) = "%02d/%02d".format(month, year % 100)
}
