package unnamed

import android.app.Application
import android.content.Context

abstract class BaseApplication : Application() {

    /**
     * The application's one graph, built on first access by the application class (MainApplication).
     */
    abstract val appComponent: AppComponent

    companion object {
        fun from(context: Context): AppComponent {
            // Throws ClassCastException unless the Application class extends BaseApplication.
            return (context.applicationContext as BaseApplication).appComponent
        }
    }
}
