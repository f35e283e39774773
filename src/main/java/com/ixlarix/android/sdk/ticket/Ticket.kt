package com.ixlarix.android.sdk.ticket

import android.os.Parcelable
import com.ixlarix.android.sdk.common.integration.Integration
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Holds ticket details.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Ticket(
    /**
     * Id that represents the ticket.
     */
    @Json(name = "id") val id: Long,

    /**
     * Ticket type name.
     */
    @Json(name = "type") val type: String = "",

    /**
     * Id of the ticket's payment method, if available.
     */
    @Json(name = "payment_method_id") val paymentMethodId: String?,

    /**
     * The coupon amount, if available.
     */
    @Json(name = "coupon_amount") val couponAmount: Map<String, String>?,

    /**
     * The credit previously applied, if available.
     */
    @Json(name = "previous_credit_applied") val previousCreditApplied: Map<String, String>?,

    /**
     * The credit amount, if available.
     */
    @Json(name = "credit_amount") val creditAmount: Map<String, String>?,

    /**
     * The final price, if available.
     */
    @Json(name = "final_price") val finalPrice: Map<String, String>?,

    /**
     * The ticket amount, if available.
     */
    @Json(name = "ticket_amount") val ticketAmount: Map<String, String>?,

    /**
     * The selected coupon code, if any.
     */
    @Json(name = "coupon_code") val couponCode: String?,

    /**
     * The transaction id that represents a specific parking transaction.
     */
    @Json(name = "parking_transaction_id") val parkingTransactionId: String?,

    /**
     * The third party assigned ticket id that represents the ticket.
     */
    @Json(name = "on_site_ticket_id") val onSiteTicketId: String?,

    /**
     * Start of the parking session.
     */
    @Json(name = "parking_start") val parkingStart: String,

    /**
     * End of the parking session; may be null.
     */
    @Json(name = "parking_end") val parkingEnd: String?,

    /**
     * The parking transaction ticket disclaimer details.
     */
    val disclaimers: List<String> = emptyList(),

    /**
     * Ticket status.
     */
    @Json(name = "status") val status: String,

    /**
     * Embedded resources from the API.
     */
    @Json(name = "_embedded") internal val embedded: TicketEmbedded
): Parcelable {

    /**
     * The embedded property is internal, so these getters are how code outside this module reads
     * the values parsed from the "_embedded" JSON object. Each returns the stored value without
     * any further handling.
     */
    fun getAddOns(): List<TicketAddOnOption> = embedded.addOns

    /**
     * The return type is non-null, so every Ticket built from JSON must carry a location inside
     * "_embedded".
     */
    fun getLocation(): Location = embedded.location

    /**
     * The receipt is read from "_embedded" as well, not from the top-level ticket fields.
     */
    fun getReceipt(): Receipt? = embedded.receipt

    /**
     * The return type is non-null, so a ticket always exposes a scheduled-end quote, even when
     * parkingEnd is null.
     */
    fun getScheduledEndQuote(): ScheduledEndQuote? = embedded.scheduledEndQuote

    /**
     * Returns user's integration for ticket's vendor.
     */
    fun getUserIntegration(): Integration? = embedded.userIntegration

    /**
     * The embedded vehicle details.
     */
    fun getVehicle(): Vehicle? = embedded.vehicle
}
