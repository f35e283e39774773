/*
 * Checks the decisions of the session start and custom end presenters without any real screen.
 * Each presenter is injected by its Dagger component as its fragment would be, attached to a
 * java.lang.reflect.Proxy view, and then given events directly. The proxy logs every view call
 * into calls, and tests wait for a named call and read its arguments, the most recent call of that
 * name being the one read. Rate taps come from rateClicks, which the proxy returns from
 * rateListItemClick, so onNext on it counts as a tap once the presenter has subscribed. Purchases
 * reach the server, and the tests compare its kept tickets with what the view was told.
 */
package com.eldezo.driverApp.frictionfree

import android.app.Activity
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.osl.customend.CustomEndTimeFragment
import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ComponentProvider
import unnamed.CustomEndTimePresenter
import unnamed.CustomEndTimeView
import unnamed.DaggerOslStartSessionComponent
import unnamed.ListItem
import unnamed.OslStartSessionPresenter
import unnamed.OslStartSessionView
import unnamed.QuoteModel
import unnamed.RateItem
import unnamed.RequestState
import unnamed.TicketsRepository
import java.lang.reflect.Proxy
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The on-street and lot session start and custom end rules, through the presenters as the app's
 * components build them, against the stand-in server; the screens are stood in for by views that
 * record what they are told.
 */
@RunWith(RobolectricTestRunner::class)
class OslStartSessionRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val component get() = MainApplication.getAppComponent(app)
    private lateinit var tickets: TicketsRepository
    /**
     * Method name and argument list of every view call, in call order. It is shared across the
     * presenters of one test, and one test clears it to ignore earlier calls.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * A PublishSubject delivers only to current subscribers, so a tap sent before the presenter
     * subscribes is lost. For that reason tests first wait for showRateSelectList through
     * shownRates().
     */
    private val rateClicks = PublishSubject.create<ListItem<RateItem>>()

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = component.ticketsRepository()
    }

    /** A view of [type] that records each call; the rate list's taps come from [rateClicks], a success dialog finishes at once. */
    private fun <T> recordingView(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        val arguments = args.orEmpty().toList()
        // Every call is logged, including the ones answered specially below.
        calls += method.name to arguments
        @Suppress("UNCHECKED_CAST")
        when {
            method.name == "rateListItemClick" -> rateClicks
            // The sixth argument of showSuccessDialog is a callback, and invoking it at once acts
            // as an immediate dismissal.
            method.name == "showSuccessDialog" -> (arguments[5] as () -> Unit).invoke()
            // Any other Observable the view exposes never emits or completes, so the presenter
            // receives no events from it.
            method.returnType == Observable::class.java -> Observable.never<Any>()
            // A proxy that returns null for a primitive return type throws NullPointerException,
            // so Boolean methods answer false.
            method.returnType == Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    })

    /**
     * The arguments of the latest call with that name, or null if it has not been called; a
     * repeated call hides the earlier ones.
     */
    private fun called(name: String) = calls.lastOrNull { it.first == name }?.second

    private fun waitForCall(name: String): List<Any?> {
        AccountTestSupport.waitFor { called(name) != null }
        return called(name)!!
    }

    /**
     * Each read builds a new Activity that is not set up, used only as the component's activity
     * binding.
     */
    private val activity: Activity get() = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Pass locationId for a new session, or null with a ticket to extend that ticket. The same
     * proxy is handed to the component and to attachView, and init comes before attachView and
     * start.
     */
    private fun startPresenter(locationId: String?, ticket: Ticket?): OslStartSessionPresenter {
        val fragment = OslStartSessionFragment()
        val view = recordingView(OslStartSessionView::class.java)
        DaggerOslStartSessionComponent.builder().mainAppComponent(component).view(view).activity(activity).build().inject(fragment)
        return fragment.presenter.apply {
            init(locationId, ticket)
            attachView(view)
            start()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun shownRates(): List<RateItem> = waitForCall("showRateSelectList")[0] as List<RateItem>

    @Test
    fun buyingAsksForAVerifiedPhoneAVehicleAndAPaymentMethodThenTheServerKeepsTheTicket() {
        // Unlike the jobs test, no phone, vehicle or card is set up here, so each slide stops at
        // the first missing requirement: phone, then vehicle, then payment.
        val presenter = startPresenter("3002", null)
        val rates = shownRates()
        rateClicks.onNext(ListItem(0, rates[0]))
        waitForCall("showPurchaseSlider")
        // The slider checks the phone only once the account has loaded.
        waitForCall("showVerifyPhoneButton")

        presenter.onSlideComplete()
        val account = waitForCall("launchVerifyPhoneActivityFromVerifyButton")[0] as unnamed.AccountModel
        // Marks the phone verified only in the copy handed to the presenter; nothing is sent to
        // the server.
        presenter.onVerifyPhoneResult(account.copy(isPhoneVerified = true))
        presenter.onSlideComplete()
        assertEquals(-1L, waitForCall("launchSelectVehicleActivity")[0])
        val vehicle = (runBlocking { component.vehicleApi().addVehicle("Car", "OSL123", "CA", true) } as RequestState.Success).data
        presenter.onVehicleSelected(vehicle)
        presenter.onSlideComplete()
        waitForCall("launchSelectPaymentActivity")
        // The card is created on the server first, then read back through the repository, which
        // returns it as a payment method object.
        TicketsRepositoryTest.savedCard()
        val card = (component.paymentMethodsRepository().loadPaymentMethodsRemote().blockingLast() as RequestState.Success).data.first()
        presenter.onPaymentMethodSelected(card)
        presenter.onSlideComplete()

        val bought = waitForCall("launchActiveTicketActivity")[0] as Ticket
        assertEquals(true, called("launchActiveTicketActivity")!![1])
        val kept = (tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data.single()
        assertEquals(bought.id, kept.id)
        assertEquals("3002", kept.getLocation().id)
        assertEquals(vehicle.id, kept.getVehicle()!!.id)
        // Compared as instants, so the rate's zone and the server's end string need not share an
        // offset.
        assertEquals(rates[0].option.endDateTime.toInstant(), ZonedDateTime.parse(kept.getScheduledEndQuote()!!.maxEnd).toInstant())
    }

    @Test
    fun aSignedOutDriverSignsInBeforeBuying() {
        // blockingAwait waits until logout completes before the presenter starts.
        component.logoutUseCase().logout().blockingAwait()
        val presenter = startPresenter("3002", null)
        rateClicks.onNext(ListItem(0, shownRates()[0]))
        waitForCall("showPurchaseSlider")
        // While signed out, the presenter tells the view to show add-vehicle with true.
        assertEquals(listOf(true), called("showAddVehicle"))
        presenter.onSlideComplete()
        // Both the slider and the vehicle tap send a signed-out driver to login, each through its
        // own launch method.
        waitForCall("launchLoginActivityFromAddPayment")
        presenter.onVehicleClick()
        waitForCall("launchLoginActivityFromAddVehicle")
    }

    @Test
    fun aRefusedPurchaseShowsTheServersMessageAndResetsTheSlider() {
        val card = TicketsRepositoryTest.savedCard()
        // An earlier ticket at the same location makes the server refuse the second purchase.
        TicketsRepositoryTest.buyTicket(tickets, "3002", card)
        val presenter = startPresenter("3002", null)
        rateClicks.onNext(ListItem(0, shownRates()[0]))
        // The phone, vehicle and card are set directly, so the slide goes straight to the
        // purchase.
        val account = AccountTestSupport.serverAccount(app).copy(isPhoneVerified = true)
        presenter.onVerifyPhoneResult(account)
        presenter.onVehicleSelected((runBlocking { component.vehicleApi().addVehicle(null, "OSL124", "CA", true) } as RequestState.Success).data)
        presenter.onPaymentMethodSelected((component.paymentMethodsRepository().loadPaymentMethodsRemote().blockingLast() as RequestState.Success).data.first())
        // Cleared so that the message, the reset and the missing ticket launch all belong to this
        // one slide.
        calls.clear()
        presenter.onSlideComplete()
        assertEquals(listOf("A session is already open here"), waitForCall("showMessage"))
        assertTrue(called("resetPurchaseSlider") != null)
        assertEquals(null, called("launchActiveTicketActivity"))
    }

    @Test
    fun extendingOffersOnlyRatesEndingAfterTheTicket() {
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard(), index = 1)
        // A null location with a ticket starts the presenter in extend mode, which is confirmed by
        // waiting for showExtendUi.
        startPresenter(null, ticket)
        waitForCall("showExtendUi")
        val rates = shownRates()
        val ticketEnd = ZonedDateTime.parse(ticket.getScheduledEndQuote()!!.maxEnd)
        // the hour-long rate ends before the ticket does
        assertTrue(rates.size in 1..2)
        assertTrue(rates.all { it.option.endDateTime.isAfter(ticketEnd) })
    }

    private fun customEnd(ticket: Ticket?): CustomEndTimePresenter {
        val fragment = CustomEndTimeFragment()
        // The fragment is bound as the component's view, but the presenter's calls are recorded
        // because the proxy is attached afterwards.
        ComponentProvider.builder().mainAppComponent(component).view(fragment).activity(activity).build().inject(fragment)
        // A new session needs a preview of location "3002"; an extension passes the ticket
        // instead, and the preview stays null.
        val preview = if (ticket == null) (tickets.getTicketPreview("3002", false, null).blockingLast() as RequestState.Success).data else null
        return fragment.presenter.apply {
            initialize(preview, ticket)
            attachView(recordingView(CustomEndTimeView::class.java))
            start()
        }
    }

    private fun CustomEndTimePresenter.pick(end: ZonedDateTime) {
        // Date first, then time, the same order the jobs test uses.
        onDateSelected(end.year, end.monthValue, end.dayOfMonth)
        onTimeSelected(end.hour, end.minute)
    }

    @Test
    fun aCustomEndMustBeLaterThanNowAndAnExtensionsLaterThanTheTicketsEnd() {
        val preview = customEnd(null)
        // "now" uses the location's timezone, so the picked date, hour and minute mean local time
        // at the location.
        val now = ZonedDateTime.now(ZoneId.of((tickets.getTicketPreview("3002", false, null).blockingLast() as RequestState.Success).data.location.timezone))
        preview.pick(now.minusHours(1))
        waitForCall("showInvalidEndTimeError")
        // An end an hour in the past is rejected and the screen is not closed.
        assertEquals(null, called("closeActivityWithResult"))

        preview.pick(now.plusHours(3))
        val quote = waitForCall("closeActivityWithResult")[0] as QuoteModel
        // Seconds are dropped as in the jobs test, since pick passes only hour and minute.
        assertEquals(now.plusHours(3).withSecond(0).withNano(0).toInstant(), quote.onDemandOptions.first().endDateTime.toInstant())

        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        // The ticket's end is moved to the location zone, so its local fields are what gets
        // picked.
        val ticketEnd = ZonedDateTime.parse(ticket.getScheduledEndQuote()!!.maxEnd).withZoneSameInstant(now.zone)
        customEnd(ticket).pick(ticketEnd)
        // An extension ending exactly at the ticket's end is rejected, so equal counts as not
        // later.
        waitForCall("showInvalidExtendEndTimeError")
    }
}
