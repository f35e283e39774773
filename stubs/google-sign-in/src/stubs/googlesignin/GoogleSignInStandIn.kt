// Stand-in for Google's sign-in service (Google Play services), which is not rebuilt here: it answers
// the app's sign-in request the way the service's account picker does, with the Google account of the
// e-mail given and an ID token for it. The app's own code (GoogleSignIn.getSignedInAccountFromIntent)
// reads the answer, and the app then signs in with it through the server.
package stubs.googlesignin

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

object GoogleSignInStandIn {

    /** The account picker's answer for [email]: the data of its RESULT_OK. */
    fun accountChosen(email: String, givenName: String, familyName: String): Intent {
        val account = GoogleSignInAccount.zaa(
            email.hashCode().toString(), "id-token-for:$email", email, "$givenName $familyName",
            givenName, familyName, null, Long.MAX_VALUE / 1000, email, emptySet()
        )
        return Intent().putExtra("googleSignInAccount", account)
    }
}
