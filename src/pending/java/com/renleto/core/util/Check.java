package com.renleto.core.util;

import com.renleto.core.tracking.ITracker;
import com.google.inject.Inject;

/**
 * Utility class to simply ensure expected conditions.
 * Param b is generally the expected conditional boolean result.
 *  b being false canonically means the program or a portion of the program
 *  has entered an unexpected state so alerting and logging is warranted.
 *
 *  to disable the active output, replace internals with stubs.
 *
 */
public class Check {
    ITracker tracker;

    @Inject
    public Check(ITracker tracker) {this.tracker = tracker;}

    /**
     * Logs m through the tracker only when b is false; a true condition is the normal case and
     * produces no output.
     */
    public void expect(boolean b, String m) {
        if (!b) tracker.log(m);
    }

    /**
     * Logs unconditionally, for places where reaching the call is itself the unexpected state.
     */
    public void fail(String m) {
        tracker.log(m);
    }

    public static void expected(boolean b, String m) {
    }

    public static void failed(String m) {
    }
}
