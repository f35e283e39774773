/*
 * Bootstraps the on-demand feature once per process. It opens the on-demand database, builds the
 * repository over its DAO and the account service, and initializes the scan manager. It then
 * starts a coroutine that hands each login-state change to a LoginStateCollector, and enqueues the
 * BLE gate payload worker. initialize must run before requireInstance, and only once.
 */
package unnamed

import android.app.Application
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.ondemand.data.database.OnDemandDatabase
import com.ixlarix.ondemand.internal.SendBleGatePayloadsWorker
import kotlinx.coroutines.launch

internal class ArriveOnDemand private constructor(val application: Application) {

    private val database = OnDemandDatabase.getDatabase(application)
    private val tokenManager: AuthenticatedTokenManager = Arrive.configuration.authenticatedTokenManager
    val statusManager = OnDemandRepository(application, Arrive.accountService ,database.getOnDemandDao())

    init {
        ScanManager.getInstance().initialize(application)
        CoroutineScopes.create().launch(AppDispatchers.mainContext) {
            // collect keeps running for each later emission, so logins and logouts after startup
            // still reach the repository.
            tokenManager.isLoggedInFlow.collect(LoginStateCollector(this@ArriveOnDemand))
        }
        SendBleGatePayloadsWorker.enqueue(application)
    }

    companion object {

        @Volatile private var instance: ArriveOnDemand? = null

        fun requireInstance() = synchronized(this) {
            instance ?: throw IllegalStateException("ArriveBle not initialized")
        }

        fun initialize(application: Application) {
            synchronized(this) {
                instance?.also { throw IllegalStateException("Arrive has already been initialized") }
                instance = ArriveOnDemand(application)
            }
        }

    }
}
