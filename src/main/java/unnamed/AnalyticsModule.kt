/*
 * Dagger module that provides the analytics Room database as one shared instance, hands out its
 * DAO, and supplies ExperimentCohortStore wherever a Configurable is requested.
 */
package unnamed

import android.app.Application
import androidx.room.Room
import com.ixlarix.android.baseapp.analytics.database.AnalyticsDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {

    @Provides
    fun provideConfigurable(abTest: ExperimentCohortStore): Configurable = abTest

    /**
     * Singleton, so every DAO provided below comes from the same database instance, while the DAO
     * binding itself is unscoped.
     */
    @Provides
    @Singleton
    fun provideAnalyticsDatabase(app: Application): AnalyticsDatabase =
        Room.databaseBuilder(app, AnalyticsDatabase::class.java, "arrive_analytics_db").build()

    @Provides
    fun provideAnalyticsDao(database: AnalyticsDatabase): AnalyticsDao = database.analyticsDao()
}
