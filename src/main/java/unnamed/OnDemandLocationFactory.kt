/*
 * Builds the on-demand BLE location source for an integration configuration. It picks one BLE
 * manager according to the integration flags and hands it the status manager from ArriveOnDemand.
 * It then returns that manager wrapped in GuardedOnDemandSource, which gets the same status
 * manager, so callers never receive the bare manager.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import java.security.InvalidParameterException

class OnDemandLocationFactory {
    companion object {
        fun create(context: Context, integrations: OnDemandIntegrations): OnDemandBleManager {
            // This one status manager is shared by the chosen manager and the wrapping guard.
            val onDemandRepository = ArriveOnDemand.requireInstance().statusManager
            // The first enabled integration wins, in the order Dalmedex, Flash, Vend. Dalmedex and Vend
            // require their device info; a null value throws IllegalArgumentException. With none
            // enabled, InvalidParameterException is thrown.
            val bleManager = when {
                integrations.bleDalmedex.enabled -> DalmedexOnDemandBleManager(
                    deviceInfo = requireNotNull(integrations.bleDalmedex.deviceInfo),
                    onDemandRepository = onDemandRepository,
                )
                integrations.bleFlash.enabled -> FlashOnDemandBleManager(
                    onDemandRepository = onDemandRepository,
                )
                // This branch also takes the context and the account info manager from
                // Arrive.configuration.
                integrations.bleVend.enabled -> VendOnDemandBleManager(
                    context = context,
                    onDemandRepository = onDemandRepository,
                    accountInfoManager = Arrive.configuration.accountInfoManager,
                    garageInfo = requireNotNull(integrations.bleVend.garageInfo),
                )
                else -> throw InvalidParameterException("Not a ble ondemand location")
            }

            return GuardedOnDemandSource(
                delegate = bleManager,
                onDemandRepository = onDemandRepository
            )
        }
    }
}
