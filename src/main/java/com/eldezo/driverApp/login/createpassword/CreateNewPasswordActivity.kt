/*
 * Hosts the new-password screen and hands it the reset token and email taken from the launching
 * intent.
 */
package com.eldezo.driverApp.login.createpassword

import android.os.Bundle
import unnamed.BaseFragmentActivity

class CreateNewPasswordActivity: BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings rather than null.
        val resetPasswordToken = intent.getStringExtra("reset_password_token").orEmpty()
        val userEmail = intent.getStringExtra("user_email").orEmpty()

        if (savedInstanceState == null) {
            showFragment(CreateNewPasswordFragment.create(resetPasswordToken, userEmail))
        }
    }
}
