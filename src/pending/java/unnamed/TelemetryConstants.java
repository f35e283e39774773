package unnamed;

public final class TelemetryConstants {

    /**
     * Single feature entry listed in SCOPES below.
     */
    public static final ApiFeature CLIENT_TELEMETRY_SCOPE = new ApiFeature("CLIENT_TELEMETRY", 1L);

    /**
     * A public array, so any change a caller makes is seen by all users.
     */
    public static final ApiFeature[] SCOPES = {CLIENT_TELEMETRY_SCOPE};
}
