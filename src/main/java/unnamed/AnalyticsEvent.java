/*
 * Mutable holder for one named analytics event with its origin, parameters and time, plus a
 * readable text form.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsEvent {
    public String name;
    public String origin;
    public Bundle params;
    public long time;

    public AnalyticsEvent(String name, String origin, Bundle params, long time) {
        this.name = name;
        this.origin = origin;
        // A null bundle is replaced by an empty one, so params is non-null right after
        // construction.
        this.params = params == null ? new Bundle() : params;
        this.time = time;
    }

    @Override
    public final String toString() {
        String origin = this.origin;
        String name = this.name;
        String paramsText = String.valueOf(this.params);
        // The extra 21 is the length of the fixed labels "origin=", ",name=" and ",params=" (7 + 6
        // + 8). The time is left out of the text.
        return new StringBuilder(String.valueOf(origin).length() + 21 + String.valueOf(name).length() + paramsText.length()).append("origin=").append(origin).append(",name=").append(name).append(",params=").append(paramsText).toString();
    }
}
