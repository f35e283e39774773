package unnamed

import android.content.Context
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitLast

/**
 * Confirms the monthly parker: the signed-in account's phone must be verified on the server; its
 * account id is then kept as the customer id that opens the monthly gates. A customer confirmed
 * before goes straight to gate access.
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
        view?.showSendCodeButtonLoading()
        view?.getActivityScope()?.launch {
            val state = userRepository.loadUserAccountRemote().awaitLast()
            view?.hideSendCodeButtonLoading()
            val account = (state as? RequestState.Success)?.data
            if (account != null && account.isPhoneVerified) {
                store.saveCustomerId(account.id.toString())
                view?.onConfirmSuccess(account.id.toString())
            } else {
                view?.showErrorDialog()
            }
        }
    }

    override fun onStop() {
        view?.trackPageView()
    }
}
