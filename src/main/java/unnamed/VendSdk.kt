/*
 * Holds process-wide SDK state and builds it in initialize. The location permission is checked
 * first, then the API base URL, API client, partner ID, parsed private key, cache and sessions are
 * set up in turn. After those come a cache watcher, a connectivity receiver on API 24 and up, and
 * the scanner and socket helpers. The lateinit properties throw if read before initialize has
 * assigned them, and their private setters leave initialize as the only writer.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.belrirel.sdk.api.Api
import io.belrirel.sdk.api.ApiRequest
import io.belrirel.sdk.cache.Cache
import io.belrirel.sdk.exception.vend.InvalidPrivateKeyVendException
import io.belrirel.sdk.exception.vend.VendPermissionException
import io.belrirel.sdk.receivers.NetworkChangeReceiver
import io.belrirel.sdk.sessions.Sessions
import java.security.PrivateKey

object VendSdk {
    lateinit var partnerID: String
        private set
    lateinit var privateKey: PrivateKey
        private set
    internal lateinit var cache: Cache
        private set
    lateinit var sessions: Sessions
        private set
    internal lateinit var api: Api
        private set
    var locationHelper: BleScanner2? = null
        private set
    var ticketHelper: SocketProvider? = null
        private set

    private val networkReceiver = NetworkChangeReceiver()

    @Throws(VendPermissionException::class)
    private fun checkLocationPermission(context: Context) {
        // Throws only when both fine and coarse location are denied; either one granted is enough.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw VendPermissionException("Location permission is not granted.")
        }
    }

    fun initialize(
        context: Context,
        environment: CloudEnvironment,
        partnerID: String,
        privateKey: String,
        sessionsEnabled: Boolean = false
    ) {
        checkLocationPermission(context)

        ApiRequest.BASE_URL = "https://${environment.value}.cloudfunctions.net/"

        api = Api(context)

        this.partnerID = partnerID
        // A key that fails to parse is rethrown as InvalidPrivateKeyVendException after api and
        // partnerID have already been set, so cache and sessions stay unassigned.
        try {
            this.privateKey = PrivateKeyParser.parse(privateKey)
        } catch (e: Exception) {
            e.printStackTrace()
            throw InvalidPrivateKeyVendException(e.localizedMessage)
        }
        cache = Cache(partnerID, context)
        sessions = Sessions(context, cache, sessionsEnabled)

        CacheWatcher(context, cache)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(networkReceiver, filter)
        }

        locationHelper = BleScanner2(context)
        ticketHelper = BluetoothPacketHub(context).packets
    }
}
