package com.eldezo.driverApp.checkout

import com.eldezo.driverApp.MainApplication
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.GetQuoteAndPricingUseCase
import unnamed.QuoteAndPricingModel
import unnamed.RequestState

/** Checkout's quote loading: a location's early-bird rate gives its pricing, from the stand-in server through the app's graph. */
@RunWith(RobolectricTestRunner::class)
class QuoteAndPricingTest {

    private val useCase = GetQuoteAndPricingUseCase(
        (RuntimeEnvironment.getApplication() as MainApplication).appComponent.quoteRepository()
    )

    private fun load(params: GetQuoteAndPricingUseCase.Params): RequestState<QuoteAndPricingModel> {
        // The repository hops to the main dispatcher; the main looper is run until the answer is in.
        var result: RequestState<QuoteAndPricingModel>? = null
        Thread { result = runBlocking { useCase(params) } }.start()
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun locationQuoteComesWithItsRateAndPricing() {
        // Tomorrow in the lot's zone, with the seconds the app's search times keep (those of the moment it opened).
        val day = ZonedDateTime.now(ZoneId.of("America/New_York")).plusDays(1).withSecond(51).withNano(0)
        val start = day.withHour(9).withMinute(0)
        val state = load(GetQuoteAndPricingUseCase.Params(locationId = "3001", startDateTime = start, endDateTime = start.withHour(15)))

        assertTrue(state.toString(), state is RequestState.Success)
        val quoteAndPricing = (state as RequestState.Success).data
        assertEquals("Harbor Street Garage", quoteAndPricing.quote.location.name)
        val rate = quoteAndPricing.quote.purchaseOptions.first()
        // Arriving by 9:00 and leaving after 15:00, to the minute: the early-bird rate prices the stay, and its pricing
        // says so, with the times the early-bird dialog shows; the pricing is the rate's segment's.
        assertEquals("15.00", rate.basePrice.toString())
        assertEquals(rate.pricingSegmentModel.first().id, quoteAndPricing.pricing.id)
        assertTrue(quoteAndPricing.pricing.isEarlyBird)
        assertEquals(LocalTime.of(9, 0), quoteAndPricing.pricing.arriveBy)
        assertEquals(LocalTime.of(15, 0), quoteAndPricing.pricing.departAfter)

        // Arriving after 9:00 is priced by the hour, and its pricing asks for no early-bird terms.
        val late = (load(GetQuoteAndPricingUseCase.Params(locationId = "3001", startDateTime = day.withHour(10).withMinute(0),
            endDateTime = day.withHour(16).withMinute(0))) as RequestState.Success).data
        assertEquals("24.00", late.quote.purchaseOptions.first().basePrice.toString())
        assertFalse(late.pricing.isEarlyBird)
    }
}
