/*
 * Hands each implementation back under its interface type, so callers depend only on the
 * interface.
 */
package unnamed

import unnamed.PublishRelay
import io.reactivex.Observable

class ProvidersModule {

    fun createRelay(): PublishRelay<Any> {
        return PublishRelay.create<Any>()
    }

    /**
     * Returns the given relay typed as an Observable, so subscribers see only events published
     * into that same relay instance; createRelay makes a new relay on every call.
     */
    fun provideEventStream(publishRelay: PublishRelay<Any>): Observable<Any> {
        return publishRelay
    }

    fun provideAnalytics(analyticsManagerImpl: AnalyticsTracker2): AnalyticsTracker {
        return analyticsManagerImpl
    }

    fun provideConfiguration(configurationManagerImpl: ConfigurationManagerImpl): ConfigurationManager {
        return configurationManagerImpl
    }
}
