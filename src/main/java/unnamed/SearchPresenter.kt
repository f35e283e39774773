package unnamed

import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import android.os.Handler
import android.os.Looper
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The launcher's presenter: turns the link that opened the app into the destination the view shows,
 * reports the notification that opened it, and alerts the driver when this build may no longer be used.
 */
class SearchPresenter @Inject constructor(
    private val parseDeepLinkUseCase: ParseDeepLinkUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val appVersionUseCase: AppVersionUseCase
) : SearchContract {

    private var view: ParkingMainView? = null
    private val state = MutableStateFlow<Destination?>(null)
    private var versionCheck: Disposable? = null

    override fun setView(view: ParkingMainView) {
        this.view = view
    }

    /**
     * A new presenter has no destination yet; the view hands it the link it was opened with. The
     * version rules (those kept, then those fetched again) are checked, and a build that may not be
     * used shows their alert once. A failed check shows nothing.
     */
    override fun start() {
        versionCheck = appVersionUseCase.execute()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is AppVersionState.Invalid) view?.showAlert(state.title, state.message)
            }, {})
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
        versionCheck?.dispose()
        view = null
        state.value = null
    }
}
