package unnamed;

import android.util.Log;

final class AndroidLogTree extends BaseLogTree {
    @Override
    public void warn(String tag, String message, Object... args) {
        Log.w(tag, formatMessage(message, args));
    }

    @Override
    public void error(Throwable throwable, String tag, String message, Object... args) {
        Log.e(tag, formatMessage(message, args), throwable);
    }

    @Override
    public void warn(Throwable throwable, String tag, String message, Object... args) {
        Log.w(tag, formatMessage(message, args), throwable);
    }

    @Override
    public void error(String tag, String message, Object... args) {
        Log.e(tag, formatMessage(message, args));
    }

    /**
     * Verbose and debug messages are discarded, so only warn and error calls reach the system log,
     * each formatted with its arguments.
     */
    @Override
    public void verbose(String tag, String message, Object... args) {
    }

    @Override
    public void debug(String tag, String message, Object... args) {
    }
}
