/*
 * Starts the login flow by showing one fragment, chosen from the LoginMode passed as the "mode"
 * intent extra.
 */
package com.eldezo.driverApp.login

import android.os.Bundle
import com.eldezo.driverApp.core.BaseFragment
import com.eldezo.driverApp.login.signin.SignInFragment
import com.eldezo.driverApp.login.signinsignup.SignInSignUpFragment
import com.eldezo.driverApp.login.signup.SignUpFragment
import unnamed.BaseFragmentActivity
import unnamed.LoginScreen

class LoginActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on first creation, so the fragment is not built and shown again when a saved
        // state exists.
        if (savedInstanceState == null) {
            val mode = intent.getSerializableExtra("mode") as LoginScreen.LoginMode
            val isPhoneRequired = intent.getBooleanExtra("is_phone_required", false)

            // The when is an expression, so it must cover every LoginMode value. SIGN_IN ignores
            // the is_phone_required flag.
            val fragment: BaseFragment = when (mode) {
                LoginScreen.LoginMode.COMBINED -> SignInSignUpFragment.newInstance(isPhoneRequired)
                LoginScreen.LoginMode.SIGN_UP -> SignUpFragment.newInstance(isPhoneRequired)
                LoginScreen.LoginMode.SIGN_IN -> SignInFragment.newInstance()
            }
            showFragment(fragment)
        }
    }
}
