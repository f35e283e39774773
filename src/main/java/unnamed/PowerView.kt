package unnamed

/**
 * Extends BasePresenter typed on ShareLinkView, so implementers fill both roles.
 */
interface PowerView : BasePresenter<ShareLinkView> {

  fun showLoading()
  fun start()
  fun navigateToPowerSettings()
  fun hideLoading()
}
