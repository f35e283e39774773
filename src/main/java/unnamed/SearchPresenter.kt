package unnamed

import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import android.os.Handler
import android.os.Looper
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The launcher's presenter: turns the link that opened the app into the destination the view shows,
 * and reports the notification that opened it.
 */
class SearchPresenter @Inject constructor(
    private val parseDeepLinkUseCase: ParseDeepLinkUseCase,
    private val analyticsTracker: AnalyticsTracker
) : SearchContract {

    private var view: ParkingMainView? = null
    private val state = MutableStateFlow<Destination?>(null)

    override fun setView(view: ParkingMainView) {
        this.view = view
    }

    /** A new presenter has no destination yet; the view hands it the link it was opened with. */
    override fun start() {
    }

    override fun observeState(): StateStream<Destination> = state

    /** Reports the notification the app was opened from. */
    override fun setFilter(filter: NotificationAnalyticsEvent) {
        analyticsTracker.trackEvent(
            uuid = "",
            eventType = filter.eventType,
            objectName = filter.objectName,
            objectType = filter.objectType,
            properties = filter.properties
        )
    }

    override fun clearResults() {
        state.value = null
    }

    /**
     * Sends the view to where the link [text] leads. A link the app does not handle throws
     * InvalidDeepLinkException (MissingDeepLinkParamException when a parameter is missing).
     * The view is sent there on the main thread's next turn: the launcher shows its home screen
     * once the link is accepted, and the link's screen opens over it.
     */
    @Throws(InvalidDeepLinkException::class)
    override fun updateQuery(text: String) {
        val destination = parseDeepLinkUseCase.parse(ParseDeepLinkUseCase.Params(text))
        state.value = destination
        Handler(Looper.getMainLooper()).post { view?.navigateTo(destination) }
    }

    /** The view is paused: nothing is sent to it until it is set again. */
    override fun submitSearch() {
        view = null
    }

    /** The view is gone for good. */
    override fun cancelSearch() {
        view = null
        state.value = null
    }
}
