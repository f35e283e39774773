// Stand-in for the app's crash-reporting service, which is not rebuilt: errors go to the device log.
package unnamed

import android.util.Log

class CrashReporter : ErrorLogger {
    override fun logException(throwable: Throwable, nonFatal: Boolean) {
        Log.w("CrashReporter", "nonFatal=$nonFatal", throwable)
    }

    override fun logMessage(message: String) {
        Log.i("CrashReporter", message)
    }

    override fun logEvent(eventKey: String, eventValue: String) {
        Log.i("CrashReporter", "$eventKey=$eventValue")
    }
}
