/*
 * Supplies SettingsManager instances built from a Context source and a SettingsStore source. Each
 * get call reads both sources again and constructs a new manager, so nothing is cached here.
 * create is a static shorthand for the constructor.
 */
package unnamed;

import android.content.Context;

public final class ManagerFactory implements SourceFactory<SettingsManager> {
    private final ProviderSource<Context> contextProvider;
    private final ProviderSource<SettingsStore> preferencesProvider;

    public ManagerFactory(ProviderSource<Context> contextSource, ProviderSource<SettingsStore> preferencesSource) {
        this.contextProvider = contextSource;
        this.preferencesProvider = preferencesSource;
    }

    public static ManagerFactory create(ProviderSource<Context> contextSource, ProviderSource<SettingsStore> preferencesSource) {
        return new ManagerFactory(contextSource, preferencesSource);
    }

    @Override
    public SettingsManager get() {
        return new SettingsManager(this.contextProvider.get(), this.preferencesProvider.get());
    }
}
