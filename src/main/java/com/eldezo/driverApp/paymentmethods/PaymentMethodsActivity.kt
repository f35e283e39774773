/*
 * Hosts the payment methods screen by copying the credit-cards-only flag, the select-mode flag and
 * an optional preselected payment method from the launching intent into a new
 * PaymentMethodsFragment.
 */
package com.eldezo.driverApp.paymentmethods

import android.os.Bundle
import unnamed.BaseFragmentActivity
import unnamed.PaymentMethodModel

class PaymentMethodsActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isCreditCardsOnly = intent.getBooleanExtra("is_credit_cards_only", false)
        val isSelectPaymentMethodMode = intent.getBooleanExtra("is_select_payment_method_mode", false)
        val selectedPaymentMethod: PaymentMethodModel? = intent.getParcelableExtra("selected_payment_method")

        // Skipped when state is being restored, because the fragment manager restores the earlier
        // fragment with its arguments.
        if (savedInstanceState == null) {
            showFragment(PaymentMethodsFragment.newInstance(isCreditCardsOnly, isSelectPaymentMethodMode, selectedPaymentMethod))
        }
    }
}
