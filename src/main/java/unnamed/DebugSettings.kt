package unnamed

/**
 * The app's debug settings, read through AppComponent.settings(): isEnabled turns on the image
 * loader's debug logging. The app as its users run it has them off.
 */
class DebugSettings(val isEnabled: Boolean)
