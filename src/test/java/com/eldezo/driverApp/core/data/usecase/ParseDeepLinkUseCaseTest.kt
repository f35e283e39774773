/*
 * Checks how the deep link use case turns a URL into a search state, with its collaborators
 * replaced by recorders. A dynamic proxy for the analytics tracker keeps the arguments of every
 * identifyUser call, and an object campaign repository keeps each tracked campaign. Accepted links
 * must map to their destination. Campaign parameters must be tracked and reported, and the coupon
 * stored. Unknown, blank or malformed links must throw the use case's exceptions.
 */
package com.eldezo.driverApp.core.data.usecase

import android.os.Looper
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import com.eldezo.driverApp.core.deeplink.MissingDeepLinkParamException
import com.lorvivik.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AnalyticsTracker
import unnamed.CampaignRepository
import unnamed.Coordinates
import unnamed.InstantAppChecker
import unnamed.InstantAppFeatureFlags
import unnamed.SearchState
import unnamed.TokenStore

@RunWith(RobolectricTestRunner::class)
class ParseDeepLinkUseCaseTest {

    /**
     * Campaign names in the order trackCampaign receives them.
     */
    private val trackedCampaigns = mutableListOf<String>()
    /**
     * One entry per identifyUser call, holding that call's full argument list.
     */
    private val identified = mutableListOf<List<Any?>>()

    /**
     * The use case gets the app's tap-to-pay host string, so pay links are matched against that
     * host.
     */
    private val useCase = RuntimeEnvironment.getApplication().let { app ->
        ParseDeepLinkUseCase(
            app.getString(R.string.tap_to_pay_host),
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { _, method, args ->
                if (method.name == "identifyUser") identified += args.toList()
                // Methods returning String get an empty string, and every other call returns null.
                if (method.returnType == String::class.java) "" else null
            } as AnalyticsTracker,
            object : CampaignRepository {
                override suspend fun trackCampaign(campaign: String) {
                    trackedCampaigns += campaign
                }
            },
            InstantAppFeatureFlags(InstantAppChecker(app))
        )
    }

    /**
     * Calls parse directly, so any exception reaches the test unchanged.
     */
    private fun parse(url: String) = useCase.parse(ParseDeepLinkUseCase.Params(url))

    @Test
    fun acceptedLinksGiveTheirDestination() {
        assertEquals(SearchState.Venue(12L, "9q8y"), parse("driverapp://venue?id=12&by_location=9q8y"))
        assertEquals(SearchState.City(Coordinates(40.5, -73.25)), parse("driverapp://city?lat=40.5&lng=-73.25"))
        assertEquals(SearchState.Ticket(7L), parse("driverapp://open_ticket?id=7"))
        assertEquals(SearchState.Done, parse("driverapp://myparking"))
        // An AppsFlyer link carries the app's link in af_dp.
        assertEquals(SearchState.Checkout("q-1"), parse("https://app.example/go?af_dp=driverapp%3A%2F%2Fcheckout%3Fid%3Dq-1"))
        assertEquals(SearchState.TapToPayPay("abc"), parse("https://pay.driverapp.example/pay/abc"))
        // A pay link with no id after the path gives Back.
        assertEquals(SearchState.Back, parse("https://pay.driverapp.example/pay"))
        // Query values are percent-decoded before they reach the state.
        assertEquals(SearchState.AccountReset("a@b.c", "k1"), parse("https://app.example/resetpw?email=a%40b.c&key=k1"))
    }

    @Test
    fun campaignLinksAreTrackedWithTheirCoupon() {
        parse("driverapp://home?utm_campaign=spring&utm_source=mail&coupon=SAVE5")
        // Idling lets the tracking started by parse run before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("spring"), trackedCampaigns)
        // identifyUser was called once, with the source, null, the campaign and null, in that
        // order.
        assertEquals(listOf("mail", null, "spring", null), identified.single())
        // The coupon parameter ends up in TokenStore's token.
        assertEquals("SAVE5", TokenStore.token)
    }

    @Test(expected = InvalidDeepLinkException::class)
    fun unknownDestinationIsRejected() {
        parse("driverapp://nowhere?id=1")
    }

    @Test
    fun missingOrMalformedParameterIsRejected() {
        // An event link without an id, an event link with a non-numeric id, and a city link
        // missing lng must each raise the missing-parameter exception.
        for (url in listOf("driverapp://event", "driverapp://event?id=abc", "driverapp://city?lat=1")) {
            try {
                parse(url)
                // AssertionError isn't caught by the handler below, so a URL that parses fails the
                // test.
                throw AssertionError("accepted $url")
            } catch (expected: MissingDeepLinkParamException) {
            }
        }
    }

    @Test(expected = InvalidDeepLinkException::class)
    fun blankLinkIsRejected() {
        parse("")
    }
}
