package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's presenter: holds its view between attachView and detachView, and the subscriptions it
 * starts, which detachView and onDestroy end.
 */
open class RxBasePresenter<T : ForgotPasswordView> {

    var view: T? = null
        private set

    val disposables = CompositeDisposable()

    open fun attachView(view: T) {
        this.view = view
    }

    /**
     * The view is gone (its fragment's view was destroyed); the presenter may be bound again.
     */
    open fun detachView() {
        view = null
        disposables.clear()
    }

    open fun onStop() {}

    open fun onDestroy() {
        view = null
        disposables.dispose()
    }
}
