/*
 * Turns an incoming url into a SearchState screen target and throws InvalidDeepLinkException when
 * it cannot. parse tries three routes in order. Urls on the tap-to-pay host are split by their
 * first two path segments. Urls with a resetpw path segment become a password reset. Everything
 * else is unwrapped from an af_dp parameter and routed by its authority in parseAuthority, which
 * first records campaign and coupon data. Three authorities are accepted only while the static
 * feature flag is enabled.
 */
package com.eldezo.driverApp.core.data.usecase

import android.net.Uri
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.AppCoroutineScope
import unnamed.AppDispatchers
import unnamed.CampaignRepository
import unnamed.Coordinates
import unnamed.SearchState
import unnamed.StaticFeatureFlags
import unnamed.TokenStore
import unnamed.endTime
import unnamed.startTime
import unnamed.getStringParam
import unnamed.parseLongParam
import unnamed.requireDoubleParam
import unnamed.requireLongParam
import unnamed.requireStringParam

class ParseDeepLinkUseCase(
    private val tapToPayHost: String,
    private val analyticsManager: AnalyticsTracker,
    private val campaignRepository: CampaignRepository,
    private val staticFeatureFlags: StaticFeatureFlags
) {

    /**
     * Input of parse: the raw link as received, which may be a wrapper that carries the real link
     * in af_dp.
     */
    data class Params(val url: String)

    companion object

    /**
     * Returns the deep link wrapped in the AppsFlyer `af_dp` parameter, or the url itself.
     */
    private fun unwrapAppsFlyerLink(url: String): String {
        // If af_dp is absent, the original url is returned unchanged, so links that are not
        // wrapped pass straight through.
        val deepLink = Uri.parse(url).getQueryParameter("af_dp")
        return deepLink ?: url
    }

    private fun trackUtmData(uri: Uri) {
        val campaign = uri.getStringParam("utm_campaign")
        // Overwrites the shared TokenStore token on every authority-routed link with whatever the
        // coupon parameter yields, even when the link has no coupon.
        TokenStore.token = uri.getStringParam("coupon")
        analyticsManager.identifyUser(
            utmCampaign = campaign,
            utmSource = uri.getStringParam("utm_source"),
            utmMedium = uri.getStringParam("utm_medium"),
            utmContent = uri.getStringParam("utm_content")
        )
        // identifyUser above is called for every link, but campaign tracking is launched in the
        // background only for a non-blank campaign.
        if (!campaign.isNullOrBlank()) {
            AppCoroutineScope.launch(AppDispatchers.mainContext) {
                campaignRepository.trackCampaign(campaign)
            }
        }
    }

    private fun isResetPasswordLink(uri: Uri): Boolean {
        return uri.pathSegments.contains("resetpw")
    }

    private fun parseAuthority(uri: Uri): SearchState {
        // Runs before the authority is checked, so links with a missing or unknown authority still
        // record campaign data before throwing.
        trackUtmData(uri)
        // A null authority and any authority not listed below throw InvalidDeepLinkException. For
        // example, event?id=42 yields SearchState.Event with eventId 42.
        return when (uri.authority ?: throw InvalidDeepLinkException(uri)) {
            "account" -> SearchState.Dismiss
            "home" -> SearchState.Back
            "spg" -> {
                // spg, open_ticket and osl_location throw as unsupported while the static feature
                // flag is disabled.
                if (!staticFeatureFlags.isEnabled()) throw InvalidDeepLinkException(uri)
                SearchState.Home
            }
            "location" -> {
                SearchState.Location(
                    locationId = uri.requireStringParam("id"),
                    startTime = uri.startTime,
                    endTime = uri.endTime,
                )
            }
            "cx" -> {
                SearchState.Cx(
                   token = uri.requireStringParam("id")
               )
            }
            "checkout" -> {
                SearchState.Checkout(
                    quoteId = uri.requireStringParam("id")
                )
            }
            "event" -> {
                SearchState.Event(
                    eventId = uri.requireLongParam("id")
                )
            }

            "open_ticket" -> {
                if (!staticFeatureFlags.isEnabled()) throw InvalidDeepLinkException(uri)
                SearchState.Ticket(
                    ticketId = uri.requireLongParam("id")
                )
            }
            "ticket" -> {
                // u is read with getStringParam rather than a require variant, unlike id.
                SearchState.Booking(
                    bookingId = uri.requireLongParam("id"),
                    authorizationCode = uri.getStringParam("u")
                )
            }
            "failed" -> {
                SearchState.FailedTicket(uri.requireLongParam("id"))
            }
            "myparking" -> SearchState.Done
            "search" -> {
                SearchState.Search(
                    coordinates = uri.parseLatLng(),
                    startTime = uri.startTime,
                    endTime = uri.endTime
                )
            }
            "city" -> SearchState.City(
                coordinates = uri.parseLatLng()
            )
            "nearme" -> {
                SearchState.NearMe(
                    sellerId = uri.parseLongParam("seller_id")
                )
            }
            "venue", "venue_events" -> {
                // venue and venue_events share this mapping, and by_location is read without
                // requiring it.
                SearchState.Venue(
                    venueId = uri.requireLongParam("id"),
                    byLocationId = uri.getStringParam("by_location")
                )
            }
            "osl_location" -> {
                if (!staticFeatureFlags.isEnabled()) throw InvalidDeepLinkException(uri)
                SearchState.OslLocation(
                    locationId = uri.requireStringParam("id")
                )
            }
            "flash_monthly" -> SearchState.Retry
            "accountreset" -> SearchState.AccountReset(
                email = uri.requireStringParam("email"),
                resetToken = uri.requireStringParam("resettoken")
            )
            else -> throw InvalidDeepLinkException(uri)
        }
    }

    /**
     * Used by the search and city authorities, and both lat and lng are read as required doubles.
     */
    private fun Uri.parseLatLng() = Coordinates(latitude = requireDoubleParam("lat"), longitude = requireDoubleParam("lng"))

    @Throws(InvalidDeepLinkException::class)
    fun parse(params: Params): SearchState {
        val uri = Uri.parse(params.url)
        return when {
            // Checked first, so a tap-to-pay url is never treated as a reset or authority link.
            // For example, path /pay/abc gives TapToPayPay("abc"), while /pay alone or any other
            // first segment falls back to SearchState.Back.
            uri.host == tapToPayHost -> {
                val path: String? = uri.pathSegments.getOrNull(0);
                val transaction: String? = uri.pathSegments.getOrNull(1);
                when {
                    path == "pay" && transaction != null -> SearchState.TapToPayPay(transaction)
                    path == "public" && transaction != null -> SearchState.TapToPayPublic(transaction)
                    else -> SearchState.Back
                }
            }
            // This route reads the token from key, whereas the accountreset authority reads it
            // from resettoken.
            isResetPasswordLink(uri) -> SearchState.AccountReset(
                email = uri.requireStringParam("email"),
                resetToken = uri.requireStringParam("key")
            )
            else -> {
                val deepLink = unwrapAppsFlyerLink(params.url)
                // A blank unwrapped link yields null, and the elvis below turns that null into
                // InvalidDeepLinkException with the default message.
                if (!deepLink.isBlank()) {
                    val deepLinkUri = Uri.parse(deepLink)
                    deepLinkUri.host
                    parseAuthority(deepLinkUri)
                } else {
                    null
                }
            }
        } ?: throw InvalidDeepLinkException()
    }
}
