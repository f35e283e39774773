/*
 * Wraps the platform CloseGuard class through reflection, so the code also runs where that class
 * is missing. create looks up the three methods once. If any lookup fails, all three stay null;
 * open then returns null and warnIfOpen returns false. The object that open returns is the one to
 * pass later to warnIfOpen.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Talks to dalvik.system.CloseGuard through reflection.
 */
class CloseGuardHelper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {
    /** Return a new CloseGuard instance and initialize it with a warning message.  */
    fun open(closer: String): Any? {
        // A null getMethod means the lookup in create failed, so no guard is made.
        if (getMethod != null) {
            try {
                val guardInstance = getMethod.invoke(null)
                openMethod!!.invoke(guardInstance, closer)
                return guardInstance
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    /** Emit a warning if the CloseGuard instance is not closed before being GC'd.  */
    fun warnIfOpen(guardInstance: Any?): Boolean {
        try {
            // A null guard, such as one from a failed open, returns false without any reflective
            // call.
            if (guardInstance != null) {
                warnIfOpenMethod!!.invoke(guardInstance)
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    companion object {
        fun create(): CloseGuardHelper {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val clazz = Class.forName("dalvik.system.CloseGuard")
                getMethod = clazz.getMethod("get")
                openMethod = clazz.getMethod("open", String::class.java)
                warnIfOpenMethod = clazz.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }
            return CloseGuardHelper(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
