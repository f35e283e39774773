package unnamed;

/**
 * Each get() asks relayProvider again and builds a new MaintenanceInterceptor around whatever
 * relay it returns.
 */
public final class MaintenanceInterceptorFactory implements Provider2<MaintenanceInterceptor> {
  private final DependencyProvider<PublishRelay<Object>> relayProvider;

  public MaintenanceInterceptorFactory(DependencyProvider<PublishRelay<Object>> relayProvider) {
    this.relayProvider = relayProvider;
  }

  @Override
  public MaintenanceInterceptor get() {
    return provideInterceptor(relayProvider.get());
  }

  public static MaintenanceInterceptorFactory create(DependencyProvider<PublishRelay<Object>> relayProvider) {
    return new MaintenanceInterceptorFactory(relayProvider);
  }

  public static MaintenanceInterceptor provideInterceptor(PublishRelay<Object> relay) {
    return new MaintenanceInterceptor(relay);
  }
}
