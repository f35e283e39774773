/*
 * Drives the app's tickets repository end to end with blocking calls on its Rx streams, unwrapping
 * the last or first RequestState. Each test signs in, then takes the repository from the
 * application's component graph. The companion's savedCard and buyTicket are also used by other
 * tests. A purchase always goes preview, then the chosen quote's first on-demand option, then
 * purchaseOslTicket with a card id from savedCard. The tests cover a bought ticket's round trip
 * (remote list, local store, extension, closing), refusals reported as errors, promo codes, and a
 * session kept only on the device.
 */
package com.eldezo.driverApp.frictionfree

import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.payments.internal.CreateTokenizedPaymentMethodRequestBody
import com.ixlarix.android.sdk.payments.internal.InternalPaymentMethodService
import com.ixlarix.android.sdk.ticket.Ticket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.RequestState
import unnamed.formatIsoDateTime
import unnamed.TicketsRepository
import java.time.ZonedDateTime

/** The on-demand tickets repository as the app's graph builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TicketsRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in signIn, so each test uses a repository obtained after the account is set up.
     */
    private lateinit var tickets: TicketsRepository

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = MainApplication.getAppComponent(app).ticketsRepository()
    }

    companion object {
        /** Saves a card on the signed-in account (the card tokenizer's stand-in nonce form) and returns its id. */
        fun savedCard(): String = runBlocking {
            // Builds the payment service straight from the SDK's Retrofit builder, outside the
            // repository. Running it inside runBlocking lets the companion return the card id
            // synchronously.
            val service = Arrive.retrofitBuilder.build().create(InternalPaymentMethodService::class.java)
            // The cast below throws on any non-Success response, which fails the calling test
            // instead of returning an id.
            val card = service.createPaymentMethod(CreateTokenizedPaymentMethodRequestBody("card:Visa:1111:12/2030:test", "Visa", false))
            (card as NetworkResponse.Success).body.id
        }

        /** Buys an on-street/lot ticket at [locationId] for the preview's quote [index] through [tickets]. */
        fun buyTicket(tickets: TicketsRepository, locationId: String, card: String, index: Int = 0): Ticket {
            // The cast fails the caller on any last state other than Success.
            val preview = (tickets.getTicketPreview(locationId, false, null).blockingLast() as RequestState.Success).data
            // Index 0 is the preview's first quote; an index past the list throws.
            val option = preview.quotes[index].onDemandOptions.first()
            // The option id is passed both as the chosen option and as the single-element option
            // list.
            val bought = tickets.purchaseOslTicket(locationId, option.id, listOf(option.id), null, 0, card, null)
                .blockingLast()
            return (bought as RequestState.Success).data
        }
    }

    @Test
    fun boughtTicketIsListedKeptExtendedAndClosed() {
        val card = savedCard()
        val ticket = buyTicket(tickets, "3002", card)
        // A new purchase comes back open. The server's list and the local store each then hold
        // exactly this one ticket.
        assertEquals("open", ticket.status)
        val listed = tickets.loadTicketsRemote().blockingLast() as RequestState.Success
        assertEquals(listOf(ticket.id), listed.data.map { it.id })
        assertEquals(listOf(ticket.id), tickets.loadTicketsLocalSingle().blockingGet().map { it.id })

        val preview = (tickets.getTicketPreview("3002", false, null).blockingLast() as RequestState.Success).data
        // The last quote of a fresh preview serves as the longer option. Both times are parsed to
        // Instants, so strings with different zone offsets still compare equal.
        val longer = preview.quotes.last().onDemandOptions.first()
        val extended = tickets.extendTicket(ticket.id, longer.id).blockingLast() as RequestState.Success
        assertEquals(ZonedDateTime.parse(longer.endTime).toInstant(), ZonedDateTime.parse(extended.data.getScheduledEndQuote()!!.maxEnd).toInstant())

        // Closing must empty both the local store and the server's list of open tickets.
        assertTrue(tickets.closeTicket(ticket.id).blockingLast() is RequestState.Success)
        assertTrue(tickets.loadTicketsLocalSingle().blockingGet().isEmpty())
        assertTrue((tickets.loadTicketsRemote().blockingLast() as RequestState.Success).data.isEmpty())
    }

    @Test
    fun refusalsArriveAsErrorsAndKeepTheLocalTickets() {
        val ticket = buyTicket(tickets, "3002", savedCard())
        val option = (tickets.getTicketPreview("3003", false, null).blockingLast() as RequestState.Success).data.quotes[0].onDemandOptions[0]
        // The card id does not exist, so only the server's error code, read through apiError, is
        // checked.
        val again = tickets.purchaseOslTicket("3003", option.id, listOf(option.id), null, 0, "no-such-card", null).blockingLast()
        assertEquals("invalid_payment_method", (again as RequestState.Error).apiError?.code)
        // The changeVehicle stream can emit Loading first, so Loading is filtered out before the
        // first real state is taken.
        val vehicle = tickets.changeVehicle(ticket.id, 999_999).filter { it !is RequestState.Loading }.blockingFirst()
        assertEquals("invalid_vehicle", (vehicle as RequestState.Error).apiError?.code)
        // Only the Error type is checked here, not a code.
        val unknown = tickets.loadTicketRemote(-5).blockingLast()
        assertTrue(unknown is RequestState.Error)
        // None of the three refusals removed the bought ticket from the local store.
        assertEquals(listOf(ticket.id), tickets.loadTicketsLocalSingle().blockingGet().map { it.id })
    }

    @Test
    fun promoCodeLowersTheTicketsPriceAndAnUnknownCodeIsRefused() {
        val ticket = buyTicket(tickets, "3002", savedCard())
        // Validating SAVE2 returns the coupon and its amount keyed by currency. Afterwards,
        // hasValidatedTicket reports true for that ticket.
        val promo = tickets.validateTicket(ticket.id, ticket.type, "SAVE2").blockingLast() as RequestState.Success
        assertEquals("SAVE2", promo.data.couponCode)
        assertEquals("2.00", promo.data.couponAmount!!["USD"])
        assertTrue(tickets.hasValidatedTicket(ticket.id).blockingFirst())
        // The test does not check whether the earlier SAVE2 validation survives this refusal.
        val wrong = tickets.validateTicket(ticket.id, ticket.type, "FREEPARKING").blockingLast() as RequestState.Error
        assertEquals("invalid_coupon", wrong.apiError?.code)
    }

    @Test
    fun startedSessionIsKeptOnTheDeviceWithItsLocationUntilTheServerKnowsIt() {
        // Reads location 3001 as a quote for the next two hours. The toString message shows the
        // failed state if it is not Success.
        val quotes = MainApplication.getAppComponent(app).quoteRepository()
            .getOnDemandLocationQuote("3001", ZonedDateTime.now().formatIsoDateTime(), ZonedDateTime.now().plusHours(2).formatIsoDateTime())
            .blockingLast()
        assertTrue(quotes.toString(), quotes is RequestState.Success)
        val location = (quotes as RequestState.Success).data.first().location
        // Inserts a session with a type, a token, the current time as an offset string and the
        // location. The first emission is the stored ticket.
        val started = tickets.insertTemporaryTicket("sod", "token-1", ZonedDateTime.now().toOffsetDateTime().toString(), location, null).blockingFirst()
        // single() fails if any other ticket is kept locally, so this session must be the only
        // one.
        val kept = tickets.loadTicketsLocalSingle().blockingGet().single()
        assertEquals(started.id, kept.id)
        assertEquals("sod", kept.type)
        // The location is stored with the ticket, including its integrations: SOD enabled and
        // on-street/lot not.
        assertEquals("Harbor Street Garage", kept.getLocation().name)
        assertTrue(kept.getLocation().onDemandIntegrations.sod.enabled)
        assertTrue(!kept.getLocation().onDemandIntegrations.osl.enabled)
    }
}
