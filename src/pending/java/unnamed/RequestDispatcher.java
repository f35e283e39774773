/*
 * Queues network requests on a scheduled thread pool, sends each one over HttpURLConnection,
 * writes a JSON body when there is one, and reports the outcome to the request's listener. enqueue
 * raises pendingRequests and submits performRequest, and either a success or a final failure
 * lowers it again. On an IOException, handleFailure reschedules the same request one second later
 * while its retry count allows it, and otherwise reports an error response. TimeoutConfigurer
 * reads that retry count to set the connect timeout before the output stream is opened.
 */
package unnamed;

import android.text.TextUtils;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public final class RequestDispatcher {
    /**
     * This field is declared above the executor, so its null initializer runs before
     * loadConfiguration fills it in and does not wipe the loaded value.
     */
    ForterSDKConfiguration configuration = null;
    private final HttpTransport transport = new HttpTransport(new HttpHeaderWriter());
    /**
     * Counts requests that have been enqueued but not finished; retries reuse the original count
     * and do not add to it.
     */
    public final AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * Without a configuration, or with a pool size of zero or less, the pool gets a single thread.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(loadConfiguration() && configuration.getNetworkExecutorThreadPoolSize() > 0 ? configuration.getNetworkExecutorThreadPoolSize() : 1);

    private void performRequest(NetworkRequest networkRequest) {
        // A null request is dropped without sending anything or notifying anyone.
        if (networkRequest == null) {
            closeQuietly(null);
            return;
        }
        HttpTransport.HttpRequestHandle requestHandle = null;
        try {
            // A new configurer is built for each attempt, so the timeout reflects the request's
            // current retry count.
            ConnectionConfigurer connectionConfigurer = new TimeoutConfigurer(this, networkRequest);
            if (networkRequest.method == NetworkRequest.RequestMethod.POST) {
                String url = networkRequest.url;
                Map<String, String> headers = networkRequest.headers;
                HttpURLConnection connection = this.transport.headerWriter.openConnection(url);
                HttpHeaderWriter.applyHeaders(connection, headers);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                ForterSDKConfiguration currentConfiguration = ForterClient.getInstance().getCurrentConfiguration();
                // With gzip enabled, the body is sent compressed and in chunks, because its final
                // length is not known in advance.
                if (currentConfiguration != null && currentConfiguration.isGZIPEnabled()) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setChunkedStreamingMode(0);
                }
                connectionConfigurer.applyTimeouts(connection);
                // The gzip choice is read back from the header set just above, so the stream
                // wrapper always matches the declared encoding.
                OutputStream outputStream = TextUtils.equals("gzip", connection.getRequestProperty("Content-Encoding")) ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream();
                requestHandle = new StreamingConnection(connection, outputStream);
            } else {
                // Non-POST requests go through the shared transport with the same timeout
                // configurer.
                requestHandle = this.transport.openRequest(networkRequest.url, networkRequest.headers, connectionConfigurer);
            }
            if (networkRequest instanceof JsonNetworkRequest) {
                JsonNetworkRequest jsonNetworkRequest = (JsonNetworkRequest) networkRequest;
                // Closing the writer in finally flushes the UTF-8 text and closes the connection
                // stream under it, which also completes a gzip stream before the response is read.
                if (jsonNetworkRequest.jsonBody != null) {
                    Writer writer = null;
                    try {
                        writer = new BufferedWriter(new OutputStreamWriter(requestHandle.outputStream, Charset.forName("UTF-8")));
                        String str2 = jsonNetworkRequest.jsonBody;
                        writer.write(str2);
                        new StringBuilder("BODY: ").append(str2);
                        Logger2.debug();
                    } finally {
                        closeQuietly(writer);
                    }
                }
            }
            // The response is built only after the body has been fully written, and the listener
            // is notified before the counter drops.
            NetworkResponse2 networkResponse2 = new NetworkResponse2(requestHandle);
            notifyListener(networkRequest, networkResponse2);
            this.pendingRequests.decrementAndGet();
            Objects.toString(this.pendingRequests);
            Logger2.info();
        } catch (IOException e) {
            Logger2.debug();
            handleFailure(networkRequest, e);
        } finally {
            // The handle is closed on every path, including after a failure has been passed to
            // handleFailure.
            closeQuietly(requestHandle);
        }
    }

    private static void notifyListener(NetworkRequest networkRequest, NetworkResponse2 networkResponse) {
        INetworkResponseListener iNetworkResponseListener = networkRequest.listener;
        if (iNetworkResponseListener != null) {
            iNetworkResponseListener.onResponse(networkRequest, networkResponse);
        }
    }

    private void handleFailure(final NetworkRequest networkRequest, IOException iOException) {
        try {
            // getAndIncrement compares the count from before the increment. With a maximum of 2,
            // failures at counts 0, 1 and 2 are all retried, so a request gets up to four
            // attempts.
            if (networkRequest.retryCount.getAndIncrement() <= this.configuration.getNetworkMaxRetries()) {
                // retry after one second
                this.executor.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        performRequest(networkRequest);
                    }
                }, 1000L, TimeUnit.MILLISECONDS);
                return;
            }
            NetworkResponse2 networkResponse2;
            // HTTP errors keep their status code and message; any other IOException is reported
            // with code 999.
            if (iOException instanceof HttpTransport.HttpResponseException) {
                HttpTransport.HttpResponseException httpResponseException = (HttpTransport.HttpResponseException) iOException;
                networkResponse2 = new NetworkResponse2(httpResponseException.responseCode, httpResponseException.responseMessage);
            } else {
                networkResponse2 = new NetworkResponse2(999, "IOException -> can not parse result");
            }
            notifyListener(networkRequest, networkResponse2);
            this.pendingRequests.decrementAndGet();
        } catch (Exception e2) {
            Logger2.error();
            this.pendingRequests.decrementAndGet();
        }
    }

    /**
     * Accepts null, and swallows any error thrown while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException unused) {
        }
    }

    /**
     * Re-reads the client's configuration into the field on every call, so later calls see updated
     * settings; returns whether a configuration exists.
     */
    final boolean loadConfiguration() {
        ForterSDKConfiguration currentConfiguration = ForterClient.getInstance().getCurrentConfiguration();
        this.configuration = currentConfiguration;
        return currentConfiguration != null;
    }

    /**
     * The request is counted before submission. Returns false if submitting throws, for example
     * when the executor rejects the task.
     */
    public final boolean enqueue(final NetworkRequest networkRequest) {
        try {
            this.pendingRequests.incrementAndGet();
            this.executor.submit(new Runnable() {
                @Override
                public final void run() {
                    performRequest(networkRequest);
                }
            });
            return true;
        } catch (Exception e) {
            Logger2.error();
            return false;
        }
    }

    RequestDispatcher() {
    }
}
