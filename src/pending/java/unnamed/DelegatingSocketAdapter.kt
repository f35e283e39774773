package unnamed

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : TlsSocketAdapter {

    /**
     * Built from the first matching socket and then reused for every later socket.
     */
    private var delegate: TlsSocketAdapter? = null

    /**
     * Synchronized so concurrent callers cannot create two delegates.
     */
    @Synchronized
    private fun getOrCreateDelegate(socket: SSLSocket): TlsSocketAdapter? {
        // If the factory rejects the socket, the delegate stays null and the call does nothing;
        // the next socket tries again.
        if (delegate == null) {
            if (socketAdapterFactory.matchesSocket(socket)) {
                delegate = socketAdapterFactory.createSocketAdapter(socket)
            }
        }
        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getOrCreateDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        getOrCreateDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    /**
     * Always true; whether a given socket is handled is decided per socket by matchesSocket.
     */
    override val isSupported: Boolean
        get() = true

    /**
     * Factory for a [TlsSocketAdapter].
     */
    interface SocketAdapterFactory {
        /**
         * Test whether an existing [SSLSocket] should be able to be handled by this
         * [TlsSocketAdapter].
         * @param socket Socket to handle
         * @return true if the socket can be handled by the adapter, false otherwise.
         */
        fun matchesSocket(socket: SSLSocket): Boolean

        /**
         * Create a [TlsSocketAdapter] that can configure a provided [SSLSocket]
         * @param socket Socket to handle
         * @return [TlsSocketAdapter] that can handle the provided socket
         */
        fun createSocketAdapter(socket: SSLSocket): TlsSocketAdapter
    }
}
