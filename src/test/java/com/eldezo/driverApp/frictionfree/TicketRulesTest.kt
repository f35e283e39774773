/*
 * Checks the ticket and location extension properties that decide which screen a ticket opens and
 * which on-demand products a location offers. The @Before step sets the device id and signed-in
 * user before either test reads repositories from the app component. One real ticket is bought
 * through the tickets repository and then copied with other type and status pairs, so each
 * expected row varies only those two fields. Locations are read as one-hour quotes and checked for
 * their integration flags.
 */
package com.eldezo.driverApp.frictionfree

import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocationModel
import unnamed.RequestState
import unnamed.formatIsoDateTime
import unnamed.isBleActive
import unnamed.isDashboard
import unnamed.isFailed
import unnamed.isSodActive
import unnamed.supportsOsl
import unnamed.supportsSod
import unnamed.supportsSpg
import java.time.ZonedDateTime

/** The rules FrictionFreeActivity opens its screens by: a ticket's kind and state, a location's on-demand integrations. */
@RunWith(RobolectricTestRunner::class)
class TicketRulesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
    }

    @Test
    fun ticketsKindAndStateChooseItsScreen() {
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        val osl = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        // Copies the bought ticket with only type and status changed. It returns the flags in a
        // fixed order: failed, dashboard, BLE active, SOD active. For example, ("sod", "open")
        // sets only the fourth flag, while ("sod", "closed") sets none.
        fun rules(type: String, status: String) = osl.copy(type = type, status = status)
            .let { listOf(it.isFailed, it.isDashboard, it.isBleActive, it.isSodActive) }
        // The freshly bought ticket, with its own type and status, sets none of the four flags.
        assertEquals(listOf(false, false, false, false), rules(osl.type, osl.status))
        assertEquals(listOf(true, false, false, false), rules("osl", "payment_failed"))
        assertEquals(listOf(false, true, false, false), rules("spg", "closed"))
        assertEquals(listOf(false, false, true, false), rules("ble_flash", "open"))
        assertEquals(listOf(false, false, false, true), rules("sod", "open"))
        assertEquals(listOf(false, false, false, false), rules("sod", "closed"))
    }

    @Test
    fun locationsIntegrationsFromTheServerSayWhatItSupports() {
        val quotes = MainApplication.getAppComponent(app).quoteRepository()
        // Requests a quote window of one hour from now and takes the last emitted state. The cast
        // and single() throw, failing the test, unless that state is Success with exactly one
        // entry.
        fun location(id: String): LocationModel = (quotes.getOnDemandLocationQuote(id, ZonedDateTime.now().formatIsoDateTime(),
            ZonedDateTime.now().plusHours(1).formatIsoDateTime()).blockingLast() as RequestState.Success).data.single().location
        fun supports(location: LocationModel) = listOf(location.supportsOsl, location.supportsSod, location.supportsSpg)
        // The flags are in the order on-street/lot, SOD, SPG: 3001 offers SOD and SPG, 3002 only
        // on-street/lot, and 3003 on-street/lot and SPG.
        assertEquals(listOf(false, true, true), supports(location("3001")))
        assertEquals(listOf(true, false, false), supports(location("3002")))
        assertEquals(listOf(true, false, true), supports(location("3003")))
    }
}
