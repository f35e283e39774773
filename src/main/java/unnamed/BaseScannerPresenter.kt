/*
 * Each handler forwards one camera-screen event to a ScannerContract call through the nullable
 * view, so events arriving after unbindView do nothing.
 */
package unnamed

/** The camera scanner's own controls: permission, focus, flash, error and back. */
open class BaseScannerPresenter : RxBasePresenter<ScannerContract>() {

    fun bindView(view: ScannerContract) = attachView(view)

    fun unbindView() = detachView()

    /**
     * Without camera permission, permission is requested instead of showing the tap-to-focus hint.
     */
    open fun start() {
        view?.run { if (hasCameraPermission()) showTapToFocus() else requestCameraPermission() }
    }

    /**
     * An open no-op for subclasses to override; NoOpPresenter keeps it empty.
     */
    open fun trackPageView() {}

    fun onCameraPermissionGranted() {
        view?.showTapToFocus()
    }

    fun onCameraPermissionDenied() {
        view?.showPermissionSnackbar()
    }

    fun onPermissionDenied(canAskAgain: Boolean) {
        view?.showPermissionSnackbar()
    }

    fun onPermissionSettingsClicked() {
        view?.launchAppPermissionSettings()
    }

    fun onBackClicked() {
        view?.closeActivity()
    }

    open fun onManualEntryClicked() {}

    /**
     * The hint is hidden once the tap has asked the camera to focus.
     */
    fun onTapToFocusClicked() {
        view?.focusCamera()
        view?.hideTapToFocus()
    }

    fun onErrorDismissClicked() {
        view?.clearError()
    }

    fun onFlashClicked() {
        view?.toggleFlash()
    }
}

/** The scanner screens' own presenter, with nothing beyond the scanner's controls. */
class NoOpPresenter : BaseScannerPresenter()
