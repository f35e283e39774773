package unnamed

/**
 * Continue asks for the location permission; the screen closes once the answer comes, or at once
 * on "no thanks".
 */
class EnableLocationPresenter : BasePresenter2<EnableLocationView>() {

    fun onContinueClick() {
        view?.trackClick("Continue")
        view?.requestLocationPermission()
    }

    fun onNoThanksClick() {
        view?.trackClick("NoThanks")
        view?.closeActivity()
    }

    fun onPermissionResult() {
        view?.closeActivity()
    }

    override fun onStop() {
        view?.trackPageView()
    }
}
