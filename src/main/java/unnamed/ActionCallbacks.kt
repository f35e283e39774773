/*
 * Presenter over WebNavigator receiving cancel, error, complete and retry callbacks.
 */
package unnamed

interface ActionCallbacks : BasePresenter<WebNavigator> {
    fun onCancel()
    fun onError()
    fun onComplete()
    fun onRetry()
}
