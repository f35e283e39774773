/*
 * Renders a profile edit form, forwarding each field change and button tap to an injected
 * ProfilePresenter. The presenter answers through the ProfileView methods here to fill fields,
 * flag errors, toggle the password section and run the save loader. It is injected in onCreateView
 * and started in onViewCreated. Save picks one of two onSaveClick overloads depending on whether
 * the confirm-password input is shown.
 */
package com.eldezo.driverApp.profile

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvivik.profile.R
import com.google.android.material.textfield.TextInputLayout
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.rxkotlin.addTo
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.ProfileBinding
import unnamed.ProfileComponent
import unnamed.ProfilePresenter
import unnamed.ProfileView
import unnamed.ToolbarConfig
import androidx.core.widget.doAfterTextChanged
import unnamed.clicks
import unnamed.makeNotClickable
import unnamed.makeVisible

class ProfileFragment :
	BaseFragment(),
	ProfileView {

	/**
	 * Set by ProfileComponent injection in onCreateView; reading it before that throws.
	 */
	lateinit var presenter: ProfilePresenter

	override val pageType = "Account"
	override val pageName = "EditProfile"

	private var _binding: ProfileBinding? = null
	/**
	 * Non-null accessor; it throws if used before onCreateView or after onDestroyView clears
	 * _binding.
	 */
	private val binding get() = _binding!!

	override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig()
		.apply {
			size = ToolbarConfig.ToolbarSize.LARGE
			// app string title_myProfile
			title = getString(2131886656)
			image = R.drawable.ic_profile_header
		}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		super.onCreateView(inflater, container, savedInstanceState)
		// Injection runs before inflation and before onViewCreated, so presenter is ready when the
		// listeners are wired.
		ProfileComponent.builder()
			.mainAppComponent(mainAppComponent)
			.build()
			.inject(this)
		_binding = ProfileBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onBindPresenter() {
		super.onBindPresenter()
		presenter.attachView(this)
	}

	override fun onUnBindPresenter() {
		super.onUnBindPresenter()
		presenter.detachView()
	}

	override fun onSendPageAnalytics() {
		super.onSendPageAnalytics()
		presenter.onStop()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		presenter.start()
		// Reformats the phone text as the user types, using the formatting rules of the device
		// locale.
		binding.phoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
		binding.firstNameEditText.doAfterTextChanged { presenter.onFirstNameChanged() }
		binding.lastNameEditText.doAfterTextChanged { presenter.onLastNameChanged() }
		binding.emailEditText.doAfterTextChanged { presenter.onEmailChanged() }
		binding.phoneEditText.doAfterTextChanged { presenter.onPhoneNumberChanged() }
		binding.newPasswordEditText.doAfterTextChanged { presenter.onNewPasswordChanged() }
		binding.confirmPasswordEditText.doAfterTextChanged { presenter.onConfirmPasswordChanged() }
		binding.changePasswordButton.setOnClickListener { presenter.onChangePasswordClick() }
		binding.cancelChangePasswordButton.setOnClickListener { presenter.onCancelChangePasswordClick() }
		// throttleFirst passes the first tap and drops any further taps in the next 500 ms, so a
		// double tap saves once.
		binding.saveButton.clicks()
			.throttleFirst(500, TimeUnit.MILLISECONDS)
			.subscribe {
				val firstName = binding.firstNameEditText.text.toString()
				val lastName = binding.lastNameEditText.text.toString()
				val email = binding.emailEditText.text.toString()
				val phone = binding.phoneEditText.text.toString()
				// A GONE confirm input means the password section is closed by hideChangePassword,
				// so only the four profile fields are sent. Once showChangePassword has made it
				// visible, the new and confirm passwords are sent too, for example six values
				// ending in "abc" and "abd".
				if (binding.confirmPasswordTextInput.visibility == View.GONE) {
					presenter.onSaveClick(firstName, lastName, email, phone)
				} else {
					val password = binding.newPasswordEditText.text.toString()
					val passwordConfirm = binding.confirmPasswordEditText.text.toString()
					presenter.onSaveClick(firstName, lastName, email, phone, password, passwordConfirm)
				}
			}
			.addTo(compositeDisposable)
	}

	/**
	 * Ends the save button's loading state started by showSavingLoader.
	 */
	override fun hideSavingLoader() {
		binding.saveButton.stopLoading()
	}

	/**
	 * Resets the errors on all six inputs, including both password inputs even when the confirm
	 * input is hidden.
	 */
	override fun clearErrors() {
		binding.firstNameTextInput.error = null
		binding.lastNameTextInput.error = null
		binding.emailTextInput.error = null
		binding.phoneTextInput.error = null
		binding.newPasswordTextInput.error = null
		binding.confirmPasswordTextInput.error = null
	}

	override fun updateUserProfile(
		firstName: String,
		lastName: String,
		email: String,
		phoneNumber: String,
	) {
		binding.firstNameEditText.setText(firstName)
		binding.lastNameEditText.setText(lastName)
		binding.emailEditText.setText(email)
		// Formats the stored number with the default locale's country code, such as "US", matching
		// the watcher's style.
		val formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country)
		binding.phoneEditText.setText(formattedNumber)
	}

	/**
	 * Opens password editing: confirm and cancel appear, the change button hides, both fields are
	 * emptied and the visibility toggle icon is added. The visible confirm input then routes saves
	 * through the six-argument onSaveClick.
	 */
	override fun showChangePassword() {
		binding.confirmPasswordTextInput.visibility = View.VISIBLE
		binding.cancelChangePasswordButton.visibility = View.VISIBLE
		binding.changePasswordButton.visibility = View.GONE
		binding.newPasswordTextInput.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
		binding.newPasswordTextInput.hint = getString(2131886362)
		binding.newPasswordEditText.setText("")
		binding.confirmPasswordEditText.setText("")
		binding.newPasswordEditText.makeVisible()
	}

	/**
	 * Closes password editing, reversing showChangePassword; hiding the confirm input routes the
	 * next save back to the four-argument onSaveClick.
	 */
	override fun hideChangePassword() {
		binding.confirmPasswordTextInput.visibility = View.GONE
		binding.cancelChangePasswordButton.visibility = View.GONE
		binding.changePasswordButton.visibility = View.VISIBLE
		binding.newPasswordTextInput.hint = getString(2131886364)
		binding.newPasswordTextInput.endIconMode = TextInputLayout.END_ICON_NONE
		binding.newPasswordEditText.setText("***************************")
		binding.newPasswordEditText.makeNotClickable()
	}

	override fun showSavingLoader() {
		binding.saveButton.startLoading()
	}

	/**
	 * Each error setter marks one input; clearErrors removes them all.
	 */
	override fun showPasswordCannotBeEmptyError() {
		binding.newPasswordTextInput.error = getString(2131886309)
	}

	override fun showLastNameCannotBeEmptyError() {
		binding.lastNameTextInput.error = getString(R.string.error_emptyLastName)
	}

	override fun showFirstNameCannotBeEmptyError() {
		binding.firstNameTextInput.error = getString(R.string.error_emptyFirstName)
	}

	override fun showInvalidPasswordError() {
		binding.newPasswordTextInput.error = getString(2131886437)
	}

	override fun showPasswordMismatchError() {
		binding.confirmPasswordTextInput.error = getString(2131886315)
	}

	override fun showInvalidEmailError() {
		binding.emailTextInput.error = getString(2131886311)
	}

	/**
	 * Reports a successful save via showMessage.
	 */
	override fun onProfileUpdateSuccessful() {
		val message = getString(R.string.msg_yourProfileHasBeenUpdated)
		showMessage(message)
	}
}
