/*
 * Builds a new VenueRepositoryImpl from five providers each time get is called. The providers
 * supply a service, a venue mapper, an event mapper, a UI mapper and an error logger. create
 * mirrors the constructor, and newInstance builds the repository directly from values without any
 * providers.
 */
package unnamed;

import com.ixlarix.android.sdk.venueevent.VenueAndEventService;

public final class VenueAndEventPresenterFactory implements ValueFactory<VenueRepositoryImpl> {
    /**
     * Each field's type, not its name, shows what it holds. analyticsProvider holds the
     * ErrorLogger, authProvider the EventMapper, sessionProvider the VenueMapper and stateProvider
     * the VenueUiMapper.
     */
    private final ValueProvider<ErrorLogger> analyticsProvider;
    private final ValueProvider<EventMapper> authProvider;
    private final ValueProvider<VenueMapper> sessionProvider;
    private final ValueProvider<VenueUiMapper> stateProvider;
    private final ValueProvider<VenueAndEventService> venueServiceProvider;

    public VenueAndEventPresenterFactory(ValueProvider<VenueAndEventService> serviceProvider, ValueProvider<VenueMapper> venueMapperProvider, ValueProvider<EventMapper> eventMapperProvider, ValueProvider<VenueUiMapper> venueUiMapperProvider, ValueProvider<ErrorLogger> errorLoggerProvider) {
        this.venueServiceProvider = serviceProvider;
        this.sessionProvider = venueMapperProvider;
        this.authProvider = eventMapperProvider;
        this.stateProvider = venueUiMapperProvider;
        this.analyticsProvider = errorLoggerProvider;
    }

    public static VenueAndEventPresenterFactory create(ValueProvider<VenueAndEventService> serviceProvider, ValueProvider<VenueMapper> venueMapperProvider, ValueProvider<EventMapper> eventMapperProvider, ValueProvider<VenueUiMapper> venueUiMapperProvider, ValueProvider<ErrorLogger> errorLoggerProvider) {
        return new VenueAndEventPresenterFactory(serviceProvider, venueMapperProvider, eventMapperProvider, venueUiMapperProvider, errorLoggerProvider);
    }

    public static VenueRepositoryImpl newInstance(VenueAndEventService venueAndEventService, VenueMapper venueMapper, EventMapper eventMapper, VenueUiMapper venueUiMapper, ErrorLogger errorLogger) {
        return new VenueRepositoryImpl(venueAndEventService, venueMapper, eventMapper, venueUiMapper, errorLogger);
    }

    @Override
    public VenueRepositoryImpl get() {
        // Every provider is asked again on each call, so the repository receives whatever they
        // return at that moment.
        return newInstance(this.venueServiceProvider.get(), this.sessionProvider.get(), this.authProvider.get(), this.stateProvider.get(), this.analyticsProvider.get());
    }
}
