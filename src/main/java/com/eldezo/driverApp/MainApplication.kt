/*
 * Builds the app-wide dependency graph lazily on first access, and in onCreate injects this
 * application with it before running the injected initializers. Other code reaches the same graph
 * through the companion lookup on the application context.
 */
package com.eldezo.driverApp

import android.content.Context
import javax.inject.Inject
import unnamed.AppComponent
import unnamed.AppInitializers
import unnamed.AppModule
import unnamed.BaseApplication
import unnamed.DaggerAppComponent

class MainApplication : BaseApplication() {

    @Inject
    lateinit var appInitializers: AppInitializers

    private val appComponentLazy = lazy {
        DaggerAppComponent.builder().application(this).appModule(createAppModule()).build()
    }

    override val appComponent: AppComponent
        get() = appComponentLazy.value

    override fun onCreate() {
        super.onCreate()
        // This must come before the next line, because appInitializers is lateinit and this call
        // is what assigns it.
        appComponent.injectAppTarget(this)
        appInitializers.initialize(this)
    }

    private fun createAppModule(): AppModule = AppModule(this)

    companion object {
        fun getAppComponent(context: Context): AppComponent {
            return (context.applicationContext as MainApplication).appComponent
        }
    }
}
