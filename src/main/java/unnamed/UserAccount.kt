package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user's account as the screens show it.
 */
@Parcelize
data class UserAccount(
    val id: Long,
    val email: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val isPhoneVerified: Boolean,
    val isMarketingAllowed: Boolean
) : Parcelable
