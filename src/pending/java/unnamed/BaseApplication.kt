package unnamed

import android.app.Application
import android.content.Context

abstract class BaseApplication : Application() {

    /**
     * Built on first access; the default lazy lock yields one graph across threads.
     */
    private val appComponent by lazy { DaggerAppComponent.builder().application(this).build() }

    fun getAppComponent(): AppComponent {
        return appComponent
    }

    companion object {
        fun from(context: Context): AppComponent {
            // Throws ClassCastException unless the Application class extends BaseApplication.
            return (context.applicationContext as BaseApplication).getAppComponent()
        }
    }
}
