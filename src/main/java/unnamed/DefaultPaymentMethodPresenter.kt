/*
 * Loads the payment methods once, with Google Pay and PayPal included, and passes them to the
 * attached view on the main thread. Attach the view before start, or the list is dropped.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Lists the payment methods that can be made the default, Google Pay and PayPal included.
 */
class DefaultPaymentMethodPresenter(private val paymentMethodsUseCase: PaymentMethodsUseCase) {

    private var view: DefaultPaymentMethodView? = null
    private val disposables = CompositeDisposable()

    fun attach(view: DefaultPaymentMethodView) {
        this.view = view
    }

    fun start() {
        // Reads only stored methods, with no refresh and no watching. An error leaves the view as
        // it was.
        paymentMethodsUseCase.execute(PaymentMethodsUseCase.Params(
            refreshFromApi = false,
            observeDatabaseChanges = false,
            includeGooglePayAndPayPal = true
        ))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showPaymentMethods(it) }, {})
            .addTo(disposables)
    }

    fun stop() {
        // Disposing first means a late result finds no view.
        disposables.clear()
        view = null
    }
}
