package unnamed

import com.ixlarix.android.sdk.Environment

/**
 * Which of the SDK's servers the app talks to.
 */
interface NetworkSettings {
    val environment: Environment
}
