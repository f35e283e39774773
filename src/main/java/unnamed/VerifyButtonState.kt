/*
 * Button states: loading, idle, or showing a verified flag.
 */
package unnamed

sealed class VerifyButtonState {
    data class VerifyButton(
        val isVerified: Boolean
    ) : VerifyButtonState()

    object Loading : VerifyButtonState()

    object Idle : VerifyButtonState()
}
