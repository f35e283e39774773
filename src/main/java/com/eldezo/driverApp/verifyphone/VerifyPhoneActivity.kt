/*
 * Chooses the first screen from the intent extras. A non-blank customer id shows an
 * auto-dismissing success dialog whose finished callback starts the access screen. Otherwise the
 * flash flag selects the flash confirmation fragment, and failing that the phone entry fragment
 * receives the account and skip flag. The choice runs only on a fresh creation, so recreating the
 * activity does not show a second dialog or fragment.
 */
package com.eldezo.driverApp.verifyphone

import android.os.Bundle
import com.lorvivik.verifyphone.R
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.verifyphone.confirmphone.ConfirmPhoneNumberFragment
import com.eldezo.driverApp.verifyphone.flash.confirmphone.FlashConfirmPhoneFragment
import unnamed.AccessIntents
import unnamed.BaseFragmentActivity
import unnamed.UserAccount
import java.util.UUID

class VerifyPhoneActivity : BaseFragmentActivity() {
    companion object {
        const val EXTRA_ACCOUNT = "extra_account"
        const val EXTRA_SKIP_CONFIRM = "extra_skip_confirm"
        const val EXTRA_IS_FLASH_VERIFICATION = "extra_is_flash_verification"
        const val EXTRA_CUSTOMER_ID = "extra_customer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When state is restored, nothing is added here, so rotation does not stack a duplicate
        // fragment or dialog over the restored ones.
        if (savedInstanceState == null) {
            val account = intent.getParcelableExtra<UserAccount?>(EXTRA_ACCOUNT)
            val skipConfirm = intent.getBooleanExtra(EXTRA_SKIP_CONFIRM, false)
            val isFlashVerification = intent.getBooleanExtra(EXTRA_IS_FLASH_VERIFICATION, false)
            val customerId = intent.getStringExtra(EXTRA_CUSTOMER_ID)

            // The customer id takes priority over the flash flag: if both are set, only the dialog
            // path runs and neither fragment is shown.
            if (!customerId.isNullOrBlank()) {
                val successDialog = SuccessDialogFragment.newInstance(
                    UUID.randomUUID().toString(),
                    "Success",
                    "Landing",
                    getString(R.string.title_successExclamationMark),
                    isAutoDismiss = true
                )
                successDialog.onSuccessDelayFinished = {
                    startActivity(
                        AccessIntents.createIntent(this, customerId)
                    )
                }
                successDialog.show(supportFragmentManager, "")
            } else {
                if (isFlashVerification) {
                    showFragment(FlashConfirmPhoneFragment.newInstance())
                } else {
                    showFragment(ConfirmPhoneNumberFragment.newInstance(account, skipConfirm))
                }
            }
        }
    }
}
