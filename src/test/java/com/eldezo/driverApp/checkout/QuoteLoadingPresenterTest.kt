package com.eldezo.driverApp.checkout

import com.eldezo.driverApp.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.GetQuoteAndPricingUseCase
import unnamed.QuoteAndPricingModel
import unnamed.QuoteLoadingPresenter
import unnamed.QuoteLoadingView
import unnamed.QuoteModel

/** Where the checkout's quote loader goes, by what it was opened for, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class QuoteLoadingPresenterTest {

    private val quotes = (RuntimeEnvironment.getApplication() as MainApplication).appComponent.quoteRepository()
    private val presenter = QuoteLoadingPresenter(quotes, GetQuoteAndPricingUseCase(quotes))
    private val shown = mutableListOf<Any>()
    private val view = object : QuoteLoadingView {
        override fun navigateToCheckout(quoteAndPricing: QuoteAndPricingModel) { shown += quoteAndPricing }
        override fun navigateToLocationDetails(quote: QuoteModel, locationId: String?) { shown += quote }
        override fun navigateToLoadingError() { shown += "error" }
    }

    private fun load(locationId: String, eventId: Long? = null, start: String? = null, end: String? = null): Any {
        presenter.setParams(locationId, null, eventId, false, start, end, null)
        presenter.attachView(view)
        presenter.start()
        val deadline = System.currentTimeMillis() + 10_000
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return shown.single()
    }

    @Test
    fun searchedLocationShowsItsDetails() {
        val quote = load("3002", start = "2030-05-01T09:00:00", end = "2030-05-01T11:00:00")
        assertTrue(quote.toString(), quote is QuoteModel)
        assertEquals("Congress Street Lot", (quote as QuoteModel).location.name)
    }

    @Test
    fun eventGoesStraightToCheckoutWithPricing() {
        val quoteAndPricing = load("3003", eventId = 7001)
        assertTrue(quoteAndPricing.toString(), quoteAndPricing is QuoteAndPricingModel)
        assertEquals(7001L, (quoteAndPricing as QuoteAndPricingModel).quote.event?.id)
    }

    @Test
    fun quoteThatCannotBeLoadedShowsTheError() {
        assertEquals("error", load("9999", start = "2030-05-01T09:00:00", end = "2030-05-01T11:00:00"))
    }
}
