/*
 * Dagger factory that gets a ConfigurationManager from its provider on each get() and asks the app
 * module to build an OkHttpClient from it, checking the result.
 */
package unnamed;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule appModule;
  private final ValueProvider<ConfigurationManager> configProvider;

  public OkHttpClientFactory(AppModule appModule, ValueProvider<ConfigurationManager> configProvider) {
    this.appModule = appModule;
    this.configProvider = configProvider;
  }

  public static OkHttpClientFactory create(AppModule appModule,
      ValueProvider<ConfigurationManager> configProvider) {
    return new OkHttpClientFactory(appModule, configProvider);
  }

  /**
   * Callable without a factory instance when the module and configuration are already at hand.
   */
  public static OkHttpClient provideOkHttpClient(AppModule appModule, ConfigurationManager config) {
    return ProvidesChecks.checkProvided(appModule.okHttpClient(config));
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(appModule, configProvider.get());
  }
}
