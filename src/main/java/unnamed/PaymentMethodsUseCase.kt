/*
 * Builds the list of payment methods from the local repository and, optionally, the remote API,
 * with Google Pay and PayPal entries added at the front when requested. In observing mode, a new
 * list is emitted whenever the repository's observed list changes or the default method switches
 * to a type other than credit card. A remote refresh in that mode runs on its own. In one-shot
 * mode, the local snapshot is emitted once, followed by the remote list if refreshFromApi is set.
 * Every list goes through buildPaymentMethodList, which reads the DefaultPaymentManager flags at
 * the time of each emission.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PaymentMethodsUseCase(private val paymentMethodsRepository: PaymentMethodsRepository,
        private val defaultPaymentManager: DefaultPaymentManager) :
    ObservableUseCase<PaymentMethodsUseCase.Params, List<PaymentMethodModel>>() {

    data class Params(
        val refreshFromApi: Boolean,

        val observeDatabaseChanges: Boolean,

        val includeGooglePayAndPayPal: Boolean
    )

    override fun buildUseCaseObservable(params: Params): Observable<List<PaymentMethodModel>> {

        return if (params.observeDatabaseChanges) {
            if (params.refreshFromApi) {
                // The returned Disposable is not kept, so disposing the observable returned here
                // does not cancel this load.
                loadRemotePaymentMethods().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe() // load remote paymentMethods, and store them locally
            }

            val paymentMethodObservable = Observable.merge(
                    paymentMethodsRepository.observePaymentMethods(),
                    defaultPaymentMethodChangedObservable()
            )


            mergeWithDefaults(paymentMethodObservable, params.includeGooglePayAndPayPal)
        } else {
            // When we do not observe database changes, this means that returned content will never
            // change model after first call. Use a single to retrieve payment methods locally
            // immediately
            val singlePaymentMethodsResourceObservable =
                paymentMethodsRepository.loadPaymentMethodsLocalSingle2().toObservable()


            var paymentMethodObservable =
                mergeWithDefaults(singlePaymentMethodsResourceObservable, params.includeGooglePayAndPayPal)

            // concatWith starts the remote load only after the local single completes. For
            // example, two local cards and then three remote cards give two emissions, in that
            // order.
            if (params.refreshFromApi) {
                // When we refresh from API, load remote paymentMethods after the local ones
                paymentMethodObservable = paymentMethodObservable.concatWith(
                    mergeWithDefaults(loadRemotePaymentMethods(), params.includeGooglePayAndPayPal)
                )
            }
            paymentMethodObservable
        }
    }

    private fun mergeWithDefaults(observable: Observable<List<PaymentMethodModel>>,
            includeDefaults: Boolean): Observable<List<PaymentMethodModel>> {
        return observable.map { paymentMethods ->
            buildPaymentMethodList(includeDefaults, paymentMethods)
        }
    }

    private fun buildPaymentMethodList(includeDefaults: Boolean,
            paymentMethods: List<PaymentMethodModel>): List<PaymentMethodModel> =
        mutableListOf<PaymentMethodModel>().apply {
            if (includeDefaults) {
                add(createGooglePay(defaultPaymentManager.isGooglePayDefault))
                add(createPayPal(defaultPaymentManager.isPayPalDefault))
            }
            // A card keeps isDefault=true only when credit card is the default type. For example,
            // if PayPal is the default, a stored default card is copied with isDefault=false, so
            // only the PayPal entry is marked as default.
            addAll(paymentMethods.map { paymentMethodsResource ->
                if (defaultPaymentManager.isCreditCardDefault || !paymentMethodsResource.isDefault) paymentMethodsResource else paymentMethodsResource.copy(
                    isDefault = false
                )
            })
        }

    private fun loadRemotePaymentMethods(): Observable<List<PaymentMethodModel>> {
        // Non-success states are dropped, so a failed remote load emits nothing instead of an
        // error.
        return paymentMethodsRepository.loadPaymentMethodsRemote()
            .filter { it is RequestState.Success } // ignore errors for now
            .map { (it as RequestState.Success).data }

    }

    private fun defaultPaymentMethodChangedObservable(): Observable<List<PaymentMethodModel>> {
        return defaultPaymentManager.defaultPaymentMethodObservable
            .skip(1) // skip the initial value
            .filter { it != "CREDIT_CARD" } // only changes to non credit card payment types are needed
            .flatMap {
                // Each qualifying change re-reads the local list on the io scheduler and merges it
                // with observePaymentMethods.
                paymentMethodsRepository.loadPaymentMethodsLocalSingle2()
                    .toObservable() // load resources from database again
                    .subscribeOn(Schedulers.io())
            }
    }
}
