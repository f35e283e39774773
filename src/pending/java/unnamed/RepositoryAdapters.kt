package unnamed

/**
 * Upcasts concrete repositories to their interface types and returns the same instance.
 */
class RepositoryAdapters {
    fun repositoryOf(repository: BaseRepository): Repository = repository
    fun repositoryOf(repository: AnalyticsRepositoryImpl): AnalyticsRepository = repository
}
