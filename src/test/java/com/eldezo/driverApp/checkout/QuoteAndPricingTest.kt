package com.eldezo.driverApp.checkout

import com.eldezo.driverApp.MainApplication
import java.time.LocalTime
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
        val start = ZonedDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        val state = load(GetQuoteAndPricingUseCase.Params(locationId = "3001", startDateTime = start, endDateTime = start.plusHours(3)))

        assertTrue(state.toString(), state is RequestState.Success)
        val quoteAndPricing = (state as RequestState.Success).data
        assertEquals("Harbor Street Garage", quoteAndPricing.quote.location.name)
        val rate = quoteAndPricing.quote.purchaseOptions.first()
        assertEquals("12.00", rate.basePrice.toString())
        // The location has an early-bird rate, so its pricing says so, with the times the early-bird dialog shows;
        // the pricing is the rate's segment's.
        assertEquals(rate.pricingSegmentModel.first().id, quoteAndPricing.pricing.id)
        assertTrue(quoteAndPricing.pricing.isEarlyBird)
        assertEquals(LocalTime.of(9, 0), quoteAndPricing.pricing.arriveBy)
        assertEquals(LocalTime.of(15, 0), quoteAndPricing.pricing.departAfter)
    }
}
