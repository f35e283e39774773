package unnamed

/** The install-app prompt: it dims what lies behind it while shown. */
interface InstallAppView {
    fun dimBackground()
}

/** Injects the install-app prompt (InstallAppDialogComponent). */
interface InstallAppInjector {
    fun inject(installAppDialogFragment: com.eldezo.driverApp.dialogs.fragments.installapp.InstallAppDialogFragment)
}

/** The host activities that hand their AppComponent to the dialogs they show. */
typealias BaseActivity = BaseThemedActivity

/** The install-app prompt's presenter: once started it dims the background behind the prompt. */
class Presenter : Controller {
    private var callback: InstallAppView? = null

    override fun setCallback(callback: InstallAppView?) {
        this.callback = callback
    }

    override fun start() {
        callback?.dimBackground()
    }

    override fun stop() {
        callback = null
    }
}
