/*
 * Returns the task's signed-in account, or null when getResult throws ApiException.
 */
package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

fun Task<GoogleSignInAccount>.getAccountOrNull(): GoogleSignInAccount? {
    return try {
        getResult(ApiException::class.java)
    } catch (e: ApiException) {
        null
    }
}
