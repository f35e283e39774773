package unnamed

import android.app.Application

class AppProvidersModule {

    /** This method returns an instance of [UserLocationProvider] using as a dependency the Application
     *
     */
    fun provideAppStorage(application: Application): UserLocationProvider {
        // Builds a new provider on each call, and nothing here caches it.
        return UserLocationProvider(application)
    }

}
