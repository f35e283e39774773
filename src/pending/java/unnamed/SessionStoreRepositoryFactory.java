/*
 * Factory that builds a new SessionStoreRepository on each get() call from a SessionService and a
 * LocalStore pulled from its two providers; create() is a static shortcut for the constructor.
 */
package unnamed;

public final class SessionStoreRepositoryFactory implements Provider3<SessionStoreRepository> {

  private final ProviderSource<SessionService> sessionProvider;
  private final ProviderSource<LocalStore> storeProvider;

  public SessionStoreRepositoryFactory(ProviderSource<SessionService> sessionProvider,
      ProviderSource<LocalStore> storeProvider) {
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SessionStoreRepository get() {
    // Providers are resolved in argument order, session first.
    return new SessionStoreRepository(this.sessionProvider.get(), this.storeProvider.get());
  }

  public static SessionStoreRepositoryFactory create(ProviderSource<SessionService> sessionProvider,
      ProviderSource<LocalStore> storeProvider) {
    return new SessionStoreRepositoryFactory(sessionProvider, storeProvider);
  }
}
