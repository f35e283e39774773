/*
 * Builds a FlashGateWrapper around a new FlashGateManager, initialized with the app's application
 * and fixed arguments. Each call creates a new manager.
 */
package unnamed

import com.seltenex.flashaccess.FlashGateManager

object FlashGateProvider {
    @JvmStatic
    fun provideFlashGateWrapper(): FlashGateWrapper {
        val app = ArriveOnDemand.requireInstance()
        val flashGateManager = FlashGateManager().apply {
            initialize(
                app.application,
                1,
                1,
                true,
                true,
                true
            )
        }
        return FlashGateWrapper(flashGateManager)
    }
}
