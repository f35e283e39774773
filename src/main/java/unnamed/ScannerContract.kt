package unnamed

/** What a camera scanner screen (BaseScannerFragment) does for its presenter. */
interface ScannerContract : ForgotPasswordView {
    fun clearError()
    fun closeActivity()
    fun focusCamera()
    fun hasCameraPermission(): Boolean
    fun hideTapToFocus()
    fun launchAppPermissionSettings()
    fun requestCameraPermission()
    fun showPermissionSnackbar()
    fun showTapToFocus()
    fun toggleFlash()
}
