package unnamed

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

/**
 * Application-wide bindings of AppComponent: the Application and its context, and the
 * initializers that AppInitializers runs at start.
 */
@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    @Provides
    fun provideContext(): Context = application

    @Provides
    @IntoSet
    fun provideNotificationChannelsInitializer(): AppInitializer = NotificationChannelsInitializer()
}
