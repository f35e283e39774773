/*
 * Raw provider that builds a new SplitInstallCoordinator on every get call. Each of its three
 * providers is passed through Providers.wrap before being given to the coordinator. Because the
 * type is raw, get returns Object.
 */
package unnamed;

import java.io.File;

public final class SplitInstallFactory implements Provider4 {
    private final Provider4<com.google.android.play.core.splitinstall.s> splitInstallManagerProvider;
    private final Provider4<SplitInstallHelper> helperProvider;
    private final Provider4<File> fileProvider;

    public SplitInstallFactory(Provider4<com.google.android.play.core.splitinstall.s> splitInstallManagerProvider, Provider4<SplitInstallHelper> helperProvider, Provider4<File> fileProvider) {
        this.splitInstallManagerProvider = splitInstallManagerProvider;
        this.helperProvider = helperProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public final Object get() {
        return new SplitInstallCoordinator(
            Providers.wrap(splitInstallManagerProvider),
            Providers.wrap(helperProvider),
            Providers.wrap(fileProvider));
    }
}
