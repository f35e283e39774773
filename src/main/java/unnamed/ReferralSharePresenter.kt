/*
 * Drives a referral-sharing screen. When the user is logged in, it loads the profile, fetches
 * share links for that account, caches them and shows the email link. Each share action uses the
 * cached link and records a promotion event tagged with the channel. Without links, it shows an
 * error and starts the load chain again. Every subscription is added to the base presenter's
 * disposables and is observed on the main thread, so view callbacks run there.
 */
package unnamed

import com.forter.mobile.fortersdk.models.TrackType
import com.eldezo.driverApp.model.SaasquatchLinksModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ReferralSharePresenter(private val authenticationManager: AuthenticationManager,
                             private val userRepository: UserRepository,
                             private val saasquatchManager: LinksProvider,
                             private val forterManager: TrackingService) : BasePresenter2<ShareLinkView>(), PowerView {
    /**
     * Stays null until fetchLinks succeeds, and the share actions check it before they read
     * links!!.email.
     */
    private var links: SaasquatchLinksModel? = null

    override fun start() {
        // When the user is not logged in, nothing loads until a share action retries.
        if (authenticationManager.isLoggedInNow) {
            loadAccountAndRegister()
        }
    }

    override fun onCopyLinkClicked() {
        if (links != null) {
            view?.copyLinkToClipboard(links!!.email)
            view?.showCopyLinkSuccessSnackbar()
            trackAcceptedPromotion("link")
        } else {
            loadAccountAndRegister()
            view?.showDefaultErrorMessage()
            loadAccountAndRegister()
        }
    }

    override fun onTextShareClicked() {
        if (links != null) {
            view?.launchSendViaTextIntent(links!!.email)
            trackAcceptedPromotion("text")
        } else {
            loadAccountAndRegister()
            view?.showDefaultErrorMessage()
            loadAccountAndRegister()
        }
    }

    override fun onTwitterShareClicked() {
        if (links != null) {
            view?.launchTwitterIntent(links!!.email)
            trackAcceptedPromotion("twitter")
        } else {
            loadAccountAndRegister()
            view?.showDefaultErrorMessage()
            loadAccountAndRegister()
        }
    }

    private fun trackAcceptedPromotion(cardType: String) {
        // The map carries the action tag and the channel, so a Twitter share records cardType =
        // twitter.
        val trackingMap = HashMap<Any, Any>().withAction("REFERRAL_CODE").withEntry("cardType", cardType)
        forterManager.trackAction(TrackType.ACCEPTED_PROMOTION, trackingMap)
    }

    private fun loadAccountAndRegister() {
        // Profile results arrive as RequestState values and are routed by onUserAccountState.
        userRepository.fetchUserProfile(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUserAccountState(it) })
            .addTo(disposables)
    }

    private fun onUserAccountState(state: RequestState<UserAccount>) {
        // Loading is ignored, Success moves on to link registration, and Error goes to the base
        // showError.
        when (state) {
            is RequestState.Success -> registerSaasquatch(state.data)
            is RequestState.Error -> showError(state.throwable)
            is RequestState.Loading -> {}
        }
    }

    private fun registerSaasquatch(account: UserAccount) {
        saasquatchManager.fetchLinks(account)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSaasquatchRegistered(it) }, { onSaasquatchRegistrationError(it) })
            .addTo(disposables)
    }

    private fun onSaasquatchRegistered(links: SaasquatchLinksModel) {
        // Caching the links here lets later share clicks use them directly instead of reloading.
        this.links = links
        view?.showLink(links.email)
    }

    private fun onSaasquatchRegistrationError(error: Throwable) {
        showError(error)
    }
}
