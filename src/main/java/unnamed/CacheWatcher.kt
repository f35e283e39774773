package unnamed

import android.content.Context
import io.belrirel.sdk.api.Api
import io.belrirel.sdk.cache.Cache

/**
 * Started by VendSdk.initialize: sends again the session requests that the cache still holds from
 * a run that had no network, once the SDK is up and the device is connected.
 */
internal class CacheWatcher(context: Context, cache: Cache) {
    init {
        cache.getAllApiCache { requests ->
            if (requests.isNotEmpty() && NetworkHelper.isConnected(context)) {
                Api.init(context).restore()
            }
        }
    }
}
