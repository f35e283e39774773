/*
 * Declares one client telemetry Feature at version 1 and an array holding it as the only scope.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class TelemetryConstants {

    public static final Feature CLIENT_TELEMETRY_SCOPE = new Feature("CLIENT_TELEMETRY", 1L);

    public static final Feature[] SCOPES = {CLIENT_TELEMETRY_SCOPE};
}
