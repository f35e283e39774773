/*
 * Declares the actions a share-link screen's presenter handles, plus start.
 */
package unnamed

interface PowerView : BasePresenter<ShareLinkView> {

  fun onCopyLinkClicked()
  fun start()
  fun onTextShareClicked()
  fun onTwitterShareClicked()
}
