package unnamed

import android.content.Context
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitLast

/**
 * Confirms the monthly parker: the signed-in account's phone must be verified on the server (an
 * unverified one is verified first); the parker's Flash id, the server's ble_flash integration token,
 * is then kept as the customer id that opens the monthly gates. A customer confirmed before goes
 * straight to gate access.
 */
class FlashConfirmPhonePresenter(
    private val userRepository: UserRepository,
    private val customerStoreFactory: (Context) -> CustomerStore
) : BasePresenter2<FlashConfirmPhoneView>() {

    fun start() {}

    fun onCloseClick() {
        view?.closeActivity()
    }

    fun onSendCodeClick(context: Context) {
        val store = customerStoreFactory(context)
        store.getCustomerId()?.let {
            view?.navigateToGateAccessScreen(it)
            return
        }
        view?.trackClick("SendCode")
        confirm(store)
    }

    fun onPhoneVerified(context: Context) {
        confirm(customerStoreFactory(context))
    }

    private fun confirm(store: CustomerStore) {
        view?.showSendCodeButtonLoading()
        view?.getActivityScope()?.launch {
            val state = userRepository.loadUserAccountRemote().awaitLast()
            val account = (state as? RequestState.Success)?.data
            val flashId = if (account?.isPhoneVerified == true) {
                ArriveOnDemand.requireInstance().statusManager.fetchFlashBleToken()?.token
            } else null
            view?.hideSendCodeButtonLoading()
            when {
                flashId != null -> {
                    store.saveCustomerId(flashId)
                    view?.onConfirmSuccess(flashId)
                }
                account != null && !account.isPhoneVerified -> view?.launchVerifyPhoneActivity(account)
                else -> view?.showErrorDialog()
            }
        }
    }

    override fun onStop() {
        view?.trackPageView()
    }
}
