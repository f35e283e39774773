/*
 * Hosts the card add/edit screen and picks its mode from the launching intent. Without a payment
 * method extra, it opens the business-profile variant and passes the business-profile-email flag.
 * Otherwise it opens the fragment for editing that method.
 */
package com.eldezo.driverApp.paymentmethods.addedit

import android.os.Bundle
import unnamed.BaseFragmentActivity
import unnamed.PaymentMethodModel

class AddEditCreditCardActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped on recreation, when the restored fragment already exists.
        if (savedInstanceState == null) {
            val paymentMethod: PaymentMethodModel? = intent.getParcelableExtra("extra_payment_method")
            val isBusinessProfileEmail = intent.getBooleanExtra("extra_is_business_profile_email", false)

            showFragment(
                if (paymentMethod == null) {
                    AddEditCreditCardFragment.createForBusinessProfile(isBusinessProfileEmail)
                } else {
                    AddEditCreditCardFragment.createWithPaymentMethod(paymentMethod)
                }
            )
        }
    }
}
