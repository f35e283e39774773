package unnamed

/**
 * A screen's presenter: bound to its view while the view exists; detachView releases the view when
 * the fragment's view is destroyed, onStop sends the screen's page analytics, onDestroy releases the
 * view and ends the presenter's work.
 */
interface BasePresenter<T : ForgotPasswordView> {
    fun attachView(view: T)
    fun detachView()
    fun onStop()
    fun onDestroy()
}
