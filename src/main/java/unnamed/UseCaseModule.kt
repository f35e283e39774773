package unnamed

/**
 * Exposes use case implementations through the interfaces they are consumed by.
 */
class UseCaseModule {

    /**
     * Returns the same instance, typed as the interface its consumers depend on.
     */
    fun provideItemsFetcher(useCase: RecommendedLocationsFetcher): ItemsFetcher {
        return useCase
    }

    /** Returns the same instance of the [ParkingListInteractor] as a [ParkingListItemsUseCase] */
    fun provideParkingListItemsUseCase(useCase: ParkingListInteractor): ParkingListItemsUseCase {
        return useCase
    }

    fun provideItemsSource(useCase: DefaultQuickAccessPassProvider): ItemsSource {
        return useCase
    }
}
