package unnamed

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Singleton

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

    /** The app's event relay: the network layer posts server events (such as maintenance) to it. */
    @Provides
    @Singleton
    fun provideEventRelay(): Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @Provides
    fun provideMaintenanceErrors(eventRelay: Subject<Any>): Observable<Any> = eventRelay.hide()

    @Provides
    @IntoSet
    fun provideNotificationChannelsInitializer(): AppInitializer = NotificationChannelsInitializer()
}
