/*
 * Hosts only a success dialog. With a non-blank customer id, it shows an auto-dismissing dialog
 * whose finished callback closes this activity and starts the access screen. Without one, it
 * finishes at once. The flash confirmation fragment starts this activity when its own host is not
 * resumed.
 */
package com.eldezo.driverApp.verifyphone.flash.confirmphone

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvivik.verifyphone.R
import com.eldezo.driverApp.core.SuccessDialogFragment
import unnamed.AccessIntents
import java.util.UUID

// This activity wraps a dialog fragment instead of the fragment showing the dialog.
class ConfirmSuccessActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_CUSTOMER_ID = "extra_customer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_success)

        // Only a fresh creation shows the dialog, so a recreated activity does not add a second
        // one.
        if (savedInstanceState == null) {
            val customerId = intent.getStringExtra(EXTRA_CUSTOMER_ID)

            if (!customerId.isNullOrBlank()) {
                val successDialog = SuccessDialogFragment.newInstance(
                    UUID.randomUUID().toString(),
                    "Success",
                    "Landing",
                    getString(R.string.title_successExclamationMark),
                    isAutoDismiss = true
                )
                successDialog.onSuccessDelayFinished = {
                    finish()
                    startActivity(
                        AccessIntents.createIntent(this, customerId)
                    )
                }
                successDialog.show(supportFragmentManager, "")
            } else {
                finish()
            }
        }
    }
}
