/*
 * Builds a new AppService on each get call, passing it whatever the supplied provider returns at
 * that moment.
 */
package unnamed;

public final class ServiceFactory
    implements Provider3<AppService> {
  private final ProviderSource<Dependency> appProvider;

  public ServiceFactory(ProviderSource<Dependency> appProvider) {
    this.appProvider = appProvider;
  }

  public static ServiceFactory create(ProviderSource<Dependency> appProvider) {
    return new ServiceFactory(appProvider);
  }

  @Override
  public AppService get() {
    return new AppService(appProvider.get());
  }
}
