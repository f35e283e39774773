/*
 * Declares an adapter that matches SSLSocket instances, reports support, configures TLS extensions
 * from hostname and OkHttp protocols, and reads the selected protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface TlsSocketAdapter {

    abstract fun matchesSocket(sslSocket: SSLSocket): Boolean

    abstract fun isSupported(): Boolean

    abstract fun getSelectedProtocol(sslSocket: SSLSocket): String?

    abstract fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )
}
