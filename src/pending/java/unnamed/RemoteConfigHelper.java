/*
 * Static helpers that read entries from the SDK client's current remote configuration, returning
 * null or false when no configuration is loaded.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;

public abstract class RemoteConfigHelper {
    public static RemoteConfigEntry getRemoteConfig(String str) {
        RemoteConfig currentRTConfiguration = ForterClient.getInstance().getCurrentRTConfiguration();
        if (currentRTConfiguration != null) {
            return currentRTConfiguration.getEntry(str);
        }
        return null;
    }

    public static boolean isFeatureEnabled(String str, String str2) {
        RemoteConfig currentRTConfiguration = ForterClient.getInstance().getCurrentRTConfiguration();
        // A feature counts as enabled only if the client state is valid, a configuration exists
        // and the value found under the two keys converts to true.
        return ForterClient.getInstance().hasValidState() && currentRTConfiguration != null && ConfigUtils.asBoolean(ConfigUtils.getValue(currentRTConfiguration, str, str2));
    }

    public static boolean isFeatureDisabled(String str, String str2) {
        return !isFeatureEnabled(str, str2);
    }

    public static RemoteRule[] getConfigArray(String str) {
        RemoteConfigEntry remoteConfig = getRemoteConfig(str);
        // A null result means a missing entry, a disabled flag or an empty rule list; callers
        // cannot tell these cases apart.
        if (remoteConfig == null || !ConfigUtils.isEnabled(remoteConfig.flag)) {
            return null;
        }
        RemoteRule[] remoteRuleArr = remoteConfig.rules;
        if (ArrayUtils.isEmpty(remoteRuleArr)) {
            return null;
        }
        return remoteRuleArr;
    }
}
