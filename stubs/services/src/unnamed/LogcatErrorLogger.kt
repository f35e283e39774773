package unnamed

import android.util.Log

/**
 * Stand-in for the crash-reporting service (not rebuilt here): errors, messages and events go to the
 * device log under the tag "ErrorLogger".
 */
class LogcatErrorLogger : ErrorLogger {
    override fun logException(throwable: Throwable, nonFatal: Boolean) {
        Log.e(TAG, if (nonFatal) "non-fatal" else "exception", throwable)
    }

    override fun logMessage(message: String) {
        Log.w(TAG, message)
    }

    override fun logEvent(eventKey: String, eventValue: String) {
        Log.i(TAG, "$eventKey: $eventValue")
    }

    private companion object {
        const val TAG = "ErrorLogger"
    }
}
