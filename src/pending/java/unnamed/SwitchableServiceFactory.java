/*
 * Factory that resolves a SwitchableService on each get by reading the current mode integer and
 * letting ServiceModule.Companion.selectService choose between the primary and alternate
 * providers.
 */
package unnamed;

public final class SwitchableServiceFactory implements Provider3<SwitchableService> {
   private final ProviderSource<DefaultServiceImpl> primaryProvider;
   private final ProviderSource<AlternateServiceImpl> alternateProvider;
   private final ProviderSource<Integer> modeProvider;

   public SwitchableServiceFactory(ProviderSource<Integer> modeProvider, ProviderSource<DefaultServiceImpl> primaryProvider, ProviderSource<AlternateServiceImpl> alternateProvider) {
      this.modeProvider = modeProvider;
      this.primaryProvider = primaryProvider;
      this.alternateProvider = alternateProvider;
   }

   public static SwitchableServiceFactory create(ProviderSource<Integer> modeProvider, ProviderSource<DefaultServiceImpl> primaryProvider, ProviderSource<AlternateServiceImpl> alternateProvider) {
      return new SwitchableServiceFactory(modeProvider, primaryProvider, alternateProvider);
   }

   @Override
   public SwitchableService get() {
      // The mode is read again on each call, and the providers themselves are passed on, not their
      // values; the selection goes through NullChecks.requireProvided with the message for a null
      // result from a non-nullable provider.
      return NullChecks.requireProvided(ServiceModule.Companion.selectService(this.modeProvider.get().intValue(), this.primaryProvider, this.alternateProvider), "Cannot return null from a non-@Nullable @Provides method");
   }
}
