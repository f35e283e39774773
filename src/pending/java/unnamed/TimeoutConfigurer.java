/*
 * Sets a request's connect timeout from the SDK configuration and the request's retry count, then
 * stores the result back on the request so the next retry grows from it.
 */
package unnamed;

import java.net.HttpURLConnection;

final class TimeoutConfigurer implements ConnectionConfigurer {
    final RequestDispatcher dispatcher;
    final NetworkRequest request;

    TimeoutConfigurer(RequestDispatcher requestDispatcher, NetworkRequest networkRequest) {
        this.dispatcher = requestDispatcher;
        this.request = networkRequest;
    }

    @Override
    public final void applyTimeouts(HttpURLConnection httpURLConnection) {
        RequestDispatcher requestDispatcher = this.dispatcher;
        NetworkRequest networkRequest = this.request;
        // The configuration is reloaded first; if none exists, the next line fails with a null
        // reference.
        requestDispatcher.loadConfiguration();
        float networkTimeoutBackoffMultiplier = requestDispatcher.configuration.getNetworkTimeoutBackoffMultiplier();
        int networkInitialSocketTimeout = requestDispatcher.configuration.getNetworkInitialSocketTimeout();
        int i = networkRequest.retryCount.get();
        float socketTimeout = networkRequest.socketTimeout;
        // Example: an initial timeout of 10000 and a multiplier of 0.5 give 10000 on the first
        // attempt, 15000 on the first retry and 22500 on the second.
        if (i == 0) {
            socketTimeout = networkInitialSocketTimeout;
        } else if (i > 0) {
            // grow the timeout on every retry
            socketTimeout += networkTimeoutBackoffMultiplier * socketTimeout;
        }
        networkRequest.socketTimeout = socketTimeout;
        // The value is rounded to whole milliseconds, and only the connect timeout is set, not the
        // read timeout.
        httpURLConnection.setConnectTimeout(Math.round(socketTimeout));
        if (i > requestDispatcher.configuration.getNetworkMaxRetries()) {
            Logger2.warn();
        }
    }
}
