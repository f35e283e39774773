/*
 * Runs the screen for adding or editing a credit card and passes each user action to an injected
 * presenter, which answers through the AddEditCreditCardView methods. The expected order is that
 * onInitDagger injects the presenter, onCreateInputView and onCreateHeaderView build the form and
 * header, and then onViewCreated wires the listeners and calls presenter.onScreenReady. Camera
 * access follows one of three paths: a runtime permission request, a snackbar action, or the app's
 * system settings page. Their outcomes return through onRequestPermissionsResult and
 * onActivityResult. Each finished add, update, delete or business-profile entry is set as the
 * activity result, and then the activity finishes.
 */
package com.eldezo.driverApp.paymentmethods.addedit

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.paymentmethods.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseAddEditFragment
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AddEditCreditCardPresenter
import unnamed.AddEditCreditCardView
import unnamed.CreditCardFormView
import unnamed.CreditCardHeaderState
import unnamed.CreditCardHeaderView
import unnamed.CreditCardInput
import unnamed.DaggerPaymentMethodsComponent
import unnamed.PaymentMethodModel
import androidx.core.content.ContextCompat
import unnamed.PopupMenus
import unnamed.clicks

class AddEditCreditCardFragment : BaseAddEditFragment(), AddEditCreditCardView {

    /**
     * Set by the Dagger injection in onInitDagger, so that must run before onBindPresenter or
     * onViewCreated, or reading this lateinit property throws.
     */
    lateinit var presenter: AddEditCreditCardPresenter
        @Inject set

    /**
     * Assigned only in onCreateHeaderView and onCreateInputView; every view callback below uses
     * these fields, so a presenter call that arrives before those callbacks would throw.
     */
    private lateinit var creditCardHeader: CreditCardHeaderView
    private lateinit var creditCardForm: CreditCardFormView

    override val pageType: String = "Account"
    override val pageName: String = "AddCreditCard"

    override fun onInitDagger() {
        DaggerPaymentMethodsComponent.builder()
            .activity(requireActivity())
            .mainAppComponent(mainAppComponent)
            .build()
            .inject(this)
    }

    override fun onBindPresenter() {
        super.onBindPresenter()
        presenter.attachView(this)
    }

    override fun onUnBindPresenter() {
        super.onUnBindPresenter()
        presenter.detachView()
    }

    /**
     * Edit mode is detected only by the presence of the payment method argument:
     * createWithPaymentMethod sets it and gets the edit title, while createForBusinessProfile
     * never sets it and gets the add title.
     */
    override val toolbarTitle: String get() {
        return if (arguments?.getParcelable<PaymentMethodModel>(ARG_PAYMENT_METHOD) != null) {
            getString(R.string.title_editCardInfo)
        } else {
            getString(R.string.title_addNewCard)
        }
    }

    /**
     * A scan that returns no data or lacks the scan extra is ignored. The settings screen reports
     * nothing useful back, so the permission is re-read on return, and the presenter hears only if
     * it is now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SCAN_CARD_REQUEST_RESULT_CODE -> if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                // The non-null assertion relies on the hasExtra check above.
                val result: CreditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)!!
                presenter.onCardScanned(result)
            }
            REQUEST_SYSTEM_PERMISSIONS_REQUEST_RESULT_CODE -> if (REQUEST_SYSTEM_PERMISSIONS_REQUEST_RESULT_CODE == requestCode && hasCameraPermission) {
                presenter.onCameraPermissionGranted()
            }
        }
    }

    /**
     * Checking context first makes this false, instead of throwing from requireContext, when the
     * fragment is detached.
     */
    private val hasCameraPermission: Boolean
        get() = context != null && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onCreateInputView(inflater: LayoutInflater, container: ViewGroup?): View {
        creditCardForm = CreditCardFormView(requireContext())
        return creditCardForm
    }

    override fun onCreateHeaderView(inflater: LayoutInflater, container: ViewGroup?): View {
        creditCardHeader = CreditCardHeaderView(requireContext())
        return creditCardHeader
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // paymentMethod is null in add mode. requireArguments throws if no bundle was set, and
        // both factories set one, so a missing business flag reads as false.
        val paymentMethod: PaymentMethodModel? = arguments?.getParcelable(ARG_PAYMENT_METHOD)
        val isBusinessProfile: Boolean = requireArguments().getBoolean(ARG_IS_BUSINESS_PROFILE, false)

        creditCardForm
            .setOnCardScanClickListener { presenter.onScanClick() }
            .setOnPostalCodeClickListener { presenter.onPostalCodeClick() }
            .setOnCvvHelpClickListener { presenter.onHelpClick() }
            .setOnNicknameClickListener { presenter.onHelpClick() }
            .setOnScanHelpClickListener { presenter.onScanHelpClick() }

        // The permission state is read at click time, not cached, so a grant made in settings is
        // seen on the next tap.
        creditCardHeader
            .setOnCameraPermissionClickListener { presenter.onCameraPermissionClick(hasCameraPermission) }

        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // double tap yields one onSaveClick. The raw field text is sent unvalidated, and rejected
        // values come back through the show*Error methods.
        saveButton().clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val cardNumber = creditCardForm.cardNumberEditText.text.toString()
                val expirationDate = creditCardForm.expirationEditText.text.toString()
                val cvvCode = creditCardForm.cvvEditText.text.toString()
                val postalCode = creditCardForm.postalCodeEditText.text.toString()
                val nickname = creditCardForm.nicknameEditText.text.toString()

                // The argument order is card number, CVV, expiration, postal code, nickname, which
                // differs from the order the fields are read above.
                presenter.onSaveClick(cardNumber, cvvCode, expirationDate, postalCode, nickname)
            }
            .addTo(compositeDisposable)

        deleteButton().clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onDeleteClick() }
            .addTo(compositeDisposable)

        // This call comes last so that any view callback the presenter makes from it finds the
        // listeners and views already in place.
        presenter.onScreenReady(isBusinessProfile, paymentMethod)
    }

    override fun updateCreditCardHeaderState(state: CreditCardHeaderState) {
        creditCardHeader.setState(state)
    }

    override fun updateCreditCardInfo(cardNumber: String, expirationDate: String, postalCode: String, nickname: String) {
        creditCardForm
            .setCardNumber(cardNumber)
            .setExpirationDate(expirationDate)
            .setPostalCode(postalCode)
            .setNickname(nickname)
    }

    /**
     * Only the number and expiry are set, matching what launchScanCreditCardActivity asks the
     * scanner for; the postal code and nickname keep whatever the user typed.
     */
    override fun updateCreditCardInfoFromScan(cardNumber: String, expirationDate: String) {
        creditCardForm
            .setCardNumber(cardNumber)
            .setExpirationDate(expirationDate)
    }

    override fun showInvalidCardNumberError() {
        creditCardForm.setCardNumberError(getString(R.string.error_cardNumberInvalid))
    }

    /**
     * This shares the card number field's error slot with showInvalidCardNumberError, so whichever
     * is called later replaces the other's text.
     */
    override fun showCardNumberRequiredError() {
        creditCardForm.setCardNumberError(getString(R.string.error_thisFieldIsRequired))
    }

    override fun showInvalidExpirationDateError() {
        creditCardForm.setExpirationError(getString(R.string.error_expirationDateInvalid))
    }

    override fun showInvalidCvvError() {
        creditCardForm.setCvvError(getString(R.string.error_cvvCodeInvalid))
    }

    override fun showInvalidPostalCodeError() {
        creditCardForm.setPostalCodeError(getString(R.string.error_postalCodeInvalid))
    }

    /**
     * Each loading state disables the other button so a save and a delete cannot overlap. Each
     * hide re-enables the other button, so every show must be paired with the matching hide.
     */
    override fun showSaveLoading() {
        saveButton().startLoading()
        deleteButton().isClickable = false
    }

    override fun showDeleteLoading() {
        deleteButton().startLoading()
        saveButton().isClickable = false
    }

    override fun hideDeleteLoading() {
        deleteButton().stopLoading()
        saveButton().isClickable = true
    }

    override fun hideSaveLoading() {
        saveButton().stopLoading()
        deleteButton().isClickable = true
    }

    override fun showDeleteButton() {
        showDeleteButton(true)
    }

    override fun hideDeleteButton() {
        showDeleteButton(false)
    }

    /**
     * All three outcomes return RESULT_OK. Callers tell them apart by the status extra (added 1,
     * updated 2, removed 0), not by the result code. If the fragment is detached, nothing is set.
     */
    override fun onPaymentMethodAdded(paymentMethod: PaymentMethodModel) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(RESULT_EXTRA_PAYMENT_METHOD, paymentMethod)
                putExtra(RESULT_EXTRA_STATUS, RESULT_PAYMENT_METHOD_ADDED)
            })
            finish()
        }
    }

    override fun onPaymentMethodUpdated(paymentMethod: PaymentMethodModel) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(RESULT_EXTRA_PAYMENT_METHOD, paymentMethod)
                putExtra(RESULT_EXTRA_STATUS, RESULT_PAYMENT_METHOD_UPDATED)
            })
            finish()
        }
    }

    override fun onPaymentMethodDeleted(paymentMethod: PaymentMethodModel) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(RESULT_EXTRA_PAYMENT_METHOD, paymentMethod)
                putExtra(RESULT_EXTRA_STATUS, RESULT_PAYMENT_METHOD_REMOVED)
            })
            finish()
        }
    }

    /**
     * The business-profile path returns the raw form input under its own key, with no status extra
     * and no payment method.
     */
    override fun onBusinessProfileCardResult(creditCardInput: CreditCardInput) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(RESULT_EXTRA_CREDIT_CARD_INPUT, creditCardInput)
            })
            finish()
        }
    }

    override fun showProblemAddingCardError() {
        showMessage(getString(R.string.error_addingCard))
    }

    override fun launchScanCreditCardActivity() {
        val intent = Intent(context, CardIOActivity::class.java).apply {
            putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
            putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false)
            putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false)
        }

        startActivityForResult(intent, SCAN_CARD_REQUEST_RESULT_CODE)
    }

    override fun requestCameraPermission() {
        // The answer arrives in onRequestPermissionsResult with request code 105, which differs
        // from both codes handled in onActivityResult.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), CREDIT_CARD_REQUEST_CODE)
    }

    /**
     * Nothing is shown when the view is gone. The action's click goes back to the presenter to
     * decide what happens next.
     */
    override fun showCameraPermissionActionSnackbar() {
        view?.apply {
            Snackbar.make(this, R.string.msg_needCameraPermissionToCard, Snackbar.LENGTH_LONG)
                // action_enable string resource of the app module
                .setAction(2131886156) { presenter.onSnackbarPermissionActionClick() }
                .also(PopupMenus::applyStyle)
                .show()
        }
    }

    override fun launchSystemPermissionsActivity() {
        activity?.apply {
            // The activity is started from the fragment rather than the activity, so the return
            // reaches this fragment's onActivityResult with code 104.
            this@AddEditCreditCardFragment.startActivityForResult(Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            }, REQUEST_SYSTEM_PERMISSIONS_REQUEST_RESULT_CODE)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Only an explicit denial of the first permission counts as denied, and the request
            // code is not checked. Empty results, from an interrupted request, are ignored. Any
            // other outcome reaches onCameraPermissionGranted. A false rationale after a denial
            // means the system will not ask again, so true is passed in that case.
            presenter.onCameraPermissionDenied(!shouldShowRequestPermissionRationale(permissions[0]))
        } else if (grantResults.isNotEmpty()) {
            presenter.onCameraPermissionGranted()
        }
    }

    companion object {

        // region ARGUMENT DEFINITIONS
        private const val ARG_PAYMENT_METHOD = "payment_method"
        private const val ARG_IS_BUSINESS_PROFILE = "is_business_profile"
        // endregion

        private const val SCAN_CARD_REQUEST_RESULT_CODE: Int = 103
        private const val REQUEST_SYSTEM_PERMISSIONS_REQUEST_RESULT_CODE: Int = 104
        private const val CREDIT_CARD_REQUEST_CODE: Int = 105

        /**
         * Removal is 0, not 3, so a caller must compare against these exact values rather than
         * assume the order.
         */
        private const val RESULT_PAYMENT_METHOD_ADDED: Int = 1
        private const val RESULT_PAYMENT_METHOD_UPDATED: Int = 2
        private const val RESULT_PAYMENT_METHOD_REMOVED: Int = 0

        private const val RESULT_EXTRA_PAYMENT_METHOD: String = "result_extra_payment_method"
        private const val RESULT_EXTRA_STATUS: String = "result_extra_status"
        private const val RESULT_EXTRA_CREDIT_CARD_INPUT: String = "result_extra_credit_card_input"

        /**
         * No payment method is stored, so the screen opens in add mode and the presenter receives
         * a null model.
         */
        fun createForBusinessProfile(isBusinessProfile: Boolean): AddEditCreditCardFragment =
            AddEditCreditCardFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_BUSINESS_PROFILE, isBusinessProfile)
                }
            }

        /**
         * The business flag is not stored here, so onViewCreated reads it as false for every edit.
         */
        fun createWithPaymentMethod(paymentMethodModel: PaymentMethodModel) =
            AddEditCreditCardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PAYMENT_METHOD, paymentMethodModel)
                }
            }
    }
}
