/*
 * Keeps a nullable reference to the attached view plus a set of Rx subscriptions, and shows a
 * network or default error on that view. detachView nulls the view and clears the subscriptions so
 * the presenter can attach again, while onDestroy disposes the set for good. The lifecycle getters
 * return null while no view is attached.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter2<T : ForgotPasswordView> : BasePresenter<T> {

    var view: T? = null
        private set

    val disposables = CompositeDisposable()

    fun getLifecycle(): Lifecycle? {
        return view?.lifecycle
    }

    fun getLifecycleScope(): LifecycleCoroutineScope? {
        return view?.lifecycleScope
    }

    open fun showError(throwable: Throwable) {
        if (NetworkUtils.isNetworkError(throwable)) {
            view?.showNetworkError()
        } else {
            view?.showDefaultErrorMessage()
        }
    }

    override fun attachView(view: T) {
        this.view = view
    }

    /**
     * The view is gone (its fragment's view was destroyed); the presenter may be attached again.
     */
    override fun detachView() {
        view = null
        disposables.clear()
    }

    override fun onStop() {}

    override fun onDestroy() {
        view = null
        // Unlike clear in detachView, dispose is final: anything added to the set afterwards is
        // disposed at once.
        disposables.dispose()
    }
}
