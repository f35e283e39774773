package unnamed;

import android.app.Application;

import com.squareup.moshi.Moshi;

/**
 * Nothing is cached: each get() asks the three providers for current values and calls the module
 * again.
 */
public final class BookingStorageFactory implements Provider2<BookingStorage> {
  private final PersistenceModule module;

  private final DependencyProvider<Application> applicationProvider;

  private final DependencyProvider<AuthenticationManager> authManagerProvider;

  private final DependencyProvider<Moshi> moshiProvider;

  public BookingStorageFactory(
      PersistenceModule module,
      DependencyProvider<Application> applicationProvider,
      DependencyProvider<AuthenticationManager> authManagerProvider,
      DependencyProvider<Moshi> moshiProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.authManagerProvider = authManagerProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BookingStorage get() {
    return provideBookingsStore(module, applicationProvider.get(), authManagerProvider.get(), moshiProvider.get());
  }

  public static BookingStorageFactory create(
      PersistenceModule module,
      DependencyProvider<Application> applicationProvider,
      DependencyProvider<AuthenticationManager> authManagerProvider,
      DependencyProvider<Moshi> moshiProvider) {
    return new BookingStorageFactory(module, applicationProvider, authManagerProvider, moshiProvider);
  }

  /**
   * Static, so it can be called with a module directly, without a factory.
   */
  public static BookingStorage provideBookingsStore(
      PersistenceModule instance,
      Application context,
      AuthenticationManager authManager,
      Moshi moshi) {
    // A null result from the module fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBookingsStore(context, authManager, moshi));
  }
}
