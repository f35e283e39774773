/*
 * Dependency-injection factory that builds QuoteRepositoryImpl from eleven providers. The
 * constructor or create() stores the providers without resolving them. Each get() then calls get()
 * on every provider in a fixed order and passes the results to newInstance(), which calls the
 * repository constructor. Every get() returns a new repository; whether its dependencies are
 * shared depends on what each provider hands back.
 */
package unnamed;

import com.ixlarix.android.sdk.pricing.PricingService;
import com.ixlarix.android.sdk.quote.QuoteService;

public final class QuoteServiceFactory implements Provider2<QuoteRepositoryImpl> {

  /**
   * Providers are held unresolved, so nothing is created until get() runs; the crashReporter
   * provider supplies an ErrorLogger.
   */
  private final DependencyProvider<QuoteService> quoteService;

  private final DependencyProvider<PricingService> pricingService;

  private final DependencyProvider<TapToPayApi> tapToPayApi;

  private final DependencyProvider<StaticFeatureFlags> staticFeatureFlags;

  private final DependencyProvider<ErrorLogger> crashReporter;

  private final DependencyProvider<AuthenticationManager> authenticationManager;

  private final DependencyProvider<QuoteMapper> quoteModelMapper;

  private final DependencyProvider<QuoteResponseModelMapper> quoteResponseModelMapper;

  private final DependencyProvider<PricingMapper> pricingMapper;

  private final DependencyProvider<CuratedQuotesModelMapper> curatedQuotesModelMapper;

  private final DependencyProvider<RecommendationResponseModelMapper> recommendationResponseModelMapper;

  /**
   * Stores the providers as given. None is checked for null, so a null provider fails only when
   * get() calls it.
   */
  public QuoteServiceFactory(DependencyProvider<QuoteService> quoteService,
      DependencyProvider<PricingService> pricingService, DependencyProvider<TapToPayApi> tapToPayApi,
      DependencyProvider<StaticFeatureFlags> staticFeatureFlags, DependencyProvider<ErrorLogger> crashReporter,
      DependencyProvider<AuthenticationManager> authenticationManager,
      DependencyProvider<QuoteMapper> quoteModelMapper,
      DependencyProvider<QuoteResponseModelMapper> quoteResponseModelMapper,
      DependencyProvider<PricingMapper> pricingMapper,
      DependencyProvider<CuratedQuotesModelMapper> curatedQuotesModelMapper,
      DependencyProvider<RecommendationResponseModelMapper> recommendationResponseModelMapper) {
    // Plain assignments; each field keeps the provider passed in at the same position.
    this.quoteService = quoteService;
    this.pricingService = pricingService;
    this.tapToPayApi = tapToPayApi;
    this.staticFeatureFlags = staticFeatureFlags;
    this.crashReporter = crashReporter;
    this.authenticationManager = authenticationManager;
    this.quoteModelMapper = quoteModelMapper;
    this.quoteResponseModelMapper = quoteResponseModelMapper;
    this.pricingMapper = pricingMapper;
    this.curatedQuotesModelMapper = curatedQuotesModelMapper;
    this.recommendationResponseModelMapper = recommendationResponseModelMapper;
  }

  @Override
  public QuoteRepositoryImpl get() {
    // Resolves the providers in declaration order, matching newInstance()'s parameter list one to
    // one. An exception from any provider propagates, and no repository is built.
    return newInstance(quoteService.get(), pricingService.get(),
        tapToPayApi.get(), staticFeatureFlags.get(),
        crashReporter.get(), authenticationManager.get(),
        quoteModelMapper.get(), quoteResponseModelMapper.get(),
        pricingMapper.get(), curatedQuotesModelMapper.get(),
        recommendationResponseModelMapper.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static QuoteServiceFactory create(DependencyProvider<QuoteService> quoteService,
      DependencyProvider<PricingService> pricingService, DependencyProvider<TapToPayApi> tapToPayApi,
      DependencyProvider<StaticFeatureFlags> staticFeatureFlags, DependencyProvider<ErrorLogger> crashReporter,
      DependencyProvider<AuthenticationManager> authenticationManager,
      DependencyProvider<QuoteMapper> quoteModelMapper,
      DependencyProvider<QuoteResponseModelMapper> quoteResponseModelMapper,
      DependencyProvider<PricingMapper> pricingMapper,
      DependencyProvider<CuratedQuotesModelMapper> curatedQuotesModelMapper,
      DependencyProvider<RecommendationResponseModelMapper> recommendationResponseModelMapper) {
    return new QuoteServiceFactory(quoteService, pricingService, tapToPayApi,
        staticFeatureFlags, crashReporter, authenticationManager, quoteModelMapper, quoteResponseModelMapper,
        pricingMapper, curatedQuotesModelMapper, recommendationResponseModelMapper);
  }

  /**
   * Builds the repository from already-resolved instances, for callers that hold the dependencies
   * directly rather than providers; each call makes a new QuoteRepositoryImpl.
   */
  public static QuoteRepositoryImpl newInstance(QuoteService quoteService,
      PricingService pricingService, TapToPayApi tapToPayApi,
      StaticFeatureFlags staticFeatureFlags, ErrorLogger crashReporter,
      AuthenticationManager authenticationManager, QuoteMapper quoteModelMapper,
      QuoteResponseModelMapper quoteResponseModelMapper,
      PricingMapper pricingMapper, CuratedQuotesModelMapper curatedQuotesModelMapper,
      RecommendationResponseModelMapper recommendationResponseModelMapper) {
    return new QuoteRepositoryImpl(quoteService,
        pricingService, tapToPayApi, staticFeatureFlags,
        crashReporter, authenticationManager,
        quoteModelMapper, quoteResponseModelMapper, pricingMapper,
        curatedQuotesModelMapper, recommendationResponseModelMapper);
  }
}
