/*
 * Declares a contract that takes an optional InstallAppView callback and can be started and
 * stopped.
 */
package unnamed

interface Controller {
    fun setCallback(callback: InstallAppView?)
    fun start()
    fun stop()
}
