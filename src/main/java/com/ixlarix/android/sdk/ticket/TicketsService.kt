package com.ixlarix.android.sdk.ticket

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.ticket.internal.CloseTicketRequestBody
import com.ixlarix.android.sdk.ticket.internal.ExtendTicketRequestBody
import com.ixlarix.android.sdk.ticket.internal.FailedTicketRequestBody
import com.ixlarix.android.sdk.ticket.internal.InternalTicketsService
import com.ixlarix.android.sdk.ticket.internal.OslTicketRequestBody
import com.ixlarix.android.sdk.ticket.internal.SpgTicketPreviewRequestBody
import com.ixlarix.android.sdk.ticket.internal.TicketChangeVehicleRequestBody
import com.ixlarix.android.sdk.ticket.internal.TicketPreviewRequestBody
import com.ixlarix.android.sdk.ticket.internal.TicketRequestBody
import com.ixlarix.android.sdk.ticket.internal.UpdateTicketRequestBody
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import com.ixlarix.android.sdk.vehicle.Vehicle

/**
 * Each method packs its arguments into a request body and returns the internal service's
 * NetworkResponse unchanged, doing no validation of its own.
 */
public class TicketsService internal constructor(
    private val internalTicketsService: InternalTicketsService
) {
    /**
     * ticketId is passed beside the body, and only vehicleId goes inside it. A successful call
     * yields a list of vehicles, not a Ticket.
     */
    public suspend fun changeVehicle(ticketId: Long, vehicleId: Long): NetworkResponse<List<Vehicle>, ApiError> {
        return internalTicketsService.changeVehicle(ticketId, TicketChangeVehicleRequestBody(vehicleId))
    }

    /**
     * Closes a ticket in a location.
     *
     * @param type the ticket type
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun closeTicket(
        ticketId: Long,
        type: String? = "osl"
    ): NetworkResponse<Ticket, ApiError> {
        // The "osl" default applies only when type is omitted. Passing null explicitly sends a
        // null type.
        return internalTicketsService.closeTicket(ticketId, CloseTicketRequestBody(type))
    }

    /**
     * Extends a ticket for a specified period of time.
     *
     * @param ticketId the ticket ID to be extended
     * @param scheduledEndQuoteId the ID of the quote that contains the new ticket end time
     * @param quoteIds quote ids for the extension, defaults to [scheduledEndQuoteId]
     * @param type the ticket type
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun extendTicket(
        ticketId: Long,
        scheduledEndQuoteId: String?,
        quoteIds: String? = scheduledEndQuoteId,
        type: String?
    ): NetworkResponse<Ticket, ApiError> {
        // quoteIds defaults to scheduledEndQuoteId at call time. Because type has no default and
        // follows it, callers must pass type by name to rely on that default.
        return internalTicketsService.extendTicket(
            ticketId, ExtendTicketRequestBody(
                scheduledEndQuoteId,
                quoteIds,
                type
            )
        )
    }

    /**
     * Get a ticket preview for a SPG ticket
     *
     * @param ticketEncodedString value of the barcode that was scanned
     * @param ticketType the ticket type
     * @param couponCode coupon code for ticket price
     * @param autoApplyCoupon apply a coupon automatically
     *
     * @return [SpgTicketPreview] when operation is completed successfully
     */
    public suspend fun getSpgPreview(
        ticketEncodedString: String?,
        ticketType: String?,
        couponCode: String?,
        autoApplyCoupon: Boolean = false
    ): NetworkResponse<SpgTicketPreview, ApiError> {
        // autoApplyCoupon is false unless the caller asks for it. Every other argument is
        // forwarded as given, nulls included.
        return internalTicketsService.getSpgPreview(
            SpgTicketPreviewRequestBody(
                ticketEncodedString,
                ticketType,
                couponCode,
                autoApplyCoupon
            )
        )
    }

    /**
     * Get a ticket preview
     *
     * @param locationId location UUID
     * @param couponCode coupon code for ticket price
     * @param type the ticket type
     * @param autoApplyCoupon apply a coupon automatically
     *
     * @return [TicketPreview] when operation is completed successfully
     */
    public suspend fun getTicketPreview(
        locationId: String?,
        couponCode: String? = null,
        type: String?,
        autoApplyCoupon: Boolean = false
    ): NetworkResponse<TicketPreview, ApiError> {
        // couponCode defaults to null but precedes the required type, so omitting it needs named
        // arguments.
        return internalTicketsService.getTicketPreview(
            TicketPreviewRequestBody(
                locationId,
                couponCode,
                type,
                autoApplyCoupon
            )
        )
    }

    /**
     * Retrieve a list of tickets.
     *
     * @return list of [Ticket] models when operation is completed successfully
     */
    public suspend fun getTickets(): NetworkResponse<List<Ticket>, ApiError> {
        return internalTicketsService.getTickets()
    }

    /**
     * Pays a failed ticket.
     *
     * @param ticketId the ticket ID to be paid
     * @param amount the failed ticket payment amount
     * @param savedPaymentToken saved payment token
     * @param nonceToken card token
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun payFailedTicket(
        ticketId: Long,
        amount: String?,
        savedPaymentToken: String?,
        nonceToken: String?
    ): NetworkResponse<Ticket, ApiError> {
        // amount travels as a string. Both token parameters are forwarded even if null, leaving
        // the choice between them to the request body's consumer.
        return internalTicketsService.payFailedTicket(
            ticketId,
            FailedTicketRequestBody(amount, savedPaymentToken, nonceToken)
        )
    }

    /**
     * Purchase an OSL ticket for a location
     *
     * @param locationId the location ID that the ticket is for
     * @param quoteIds a unique list of quotes for the ticket purchase
     * @param scheduledEndQuoteId the ID of the single quote object that contains the ticket end-time.
     * @param vehicleId the ID of the user's vehicle
     * @param savedPaymentToken a payment token saved to the account
     * @param addOnIds a list of AddOn Id's that apply to the ticket purchase
     * @param couponCode coupon code for ticket price
     * @param type the ticket type
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun purchaseTicket(
        locationId: String?,
        quoteIds: List<String>?,
        scheduledEndQuoteId: String?,
        vehicleId: Long,
        savedPaymentToken: String?,
        addOnIds: List<String>? = null,
        couponCode: String?,
        type: String? = "osl"
    ): NetworkResponse<Ticket, ApiError> {
        // This overload is picked by the OslTicketRequestBody type. addOnIds defaults to null, but
        // couponCode after it is required, so a positional call needs all seven leading arguments.
        return internalTicketsService.purchaseTicket(
            OslTicketRequestBody(
                locationId,
                quoteIds,
                scheduledEndQuoteId,
                vehicleId,
                savedPaymentToken,
                addOnIds,
                couponCode,
                type
            )
        )
    }

    /**
     * Updates a ticket in a location.
     *
     * @param ticketId the ticket ID to be updated
     * @param couponCode coupon code for ticket price
     * @param savedPaymentToken saved payment token
     * @param type the ticket type
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun updateTicket(
        ticketId: Long,
        couponCode: String? = null,
        savedPaymentToken: String? = null,
        type: String?
    ): NetworkResponse<Ticket, ApiError> {
        // couponCode and savedPaymentToken default to null, and a null is forwarded, not dropped.
        // type is required and comes last.
        return internalTicketsService.updateTicket(
            ticketId, UpdateTicketRequestBody(
                couponCode,
                savedPaymentToken,
                type
            )
        )
    }

    /**
     * Purchase a ticket for a location
     *
     * @param encodedTicket value of barcode or ticket ID
     * @param ticketType the ticket type
     * @param savedPaymentToken saved payment token
     * @param nonceToken a one-time payment token
     * @param couponCode coupon code for location
     *
     * @return [Ticket] when operation is completed successfully
     */
    public suspend fun purchaseTicket(
        encodedTicket: String?,
        ticketType: String?,
        savedPaymentToken: String?,
        nonceToken: String?,
        couponCode: String?
    ): NetworkResponse<Ticket, ApiError> {
        // This five-argument overload builds a TicketRequestBody instead. The internal service
        // chooses its own purchaseTicket overload from the body type.
        return internalTicketsService.purchaseTicket(
            TicketRequestBody(
                encodedTicket,
                ticketType,
                savedPaymentToken,
                nonceToken,
                couponCode
            )
        )
    }
}
