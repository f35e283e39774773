package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the screens' presenters (BasePresenter2): the attached view, the subscriptions made
 * while it is attached, and the shared error messages. start runs once the view is attached;
 * detachView ends the subscriptions and drops the view.
 */
abstract class BasePresenter2<V : ForgotPasswordView> {

    var view: V? = null
        private set

    val disposables = CompositeDisposable()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun start() {}

    open fun onStop() {}

    open fun detachView() {
        onStop()
        disposables.clear()
        view = null
    }

    open fun handleError(throwable: Throwable) {
        if (NetworkUtils.isNetworkError(throwable)) {
            view?.showNetworkError()
        } else {
            view?.showDefaultErrorMessage()
        }
    }
}
