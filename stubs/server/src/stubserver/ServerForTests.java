package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's run listener: before the first test of the JVM, starts the stand-in server and points the
 * app's base URL setting (the "sdk.baseUrl" system property) at it, so that every Application the tests
 * create, and the SDK that it starts once per process, talks to the stand-in.
 */
public class ServerForTests extends RunListener {
    private static ApiServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        baseUrl();
    }

    /** The running stand-in's base URL, starting it on first use. */
    public static synchronized String baseUrl() throws java.io.IOException {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("sdk.baseUrl", server.baseUrl());
        }
        return System.getProperty("sdk.baseUrl");
    }
}
