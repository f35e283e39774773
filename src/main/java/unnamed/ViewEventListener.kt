/*
 * A presenter that receives destination events and must implement detachView.
 */
package unnamed

interface ViewEventListener : BasePresenter<AppNavigator> {
    fun onEvent(destination: Destination)
    override fun detachView()
}
