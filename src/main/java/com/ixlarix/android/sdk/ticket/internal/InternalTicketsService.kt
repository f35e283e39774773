/*
 * Declares the Retrofit endpoints for tickets: listing, purchasing, updating, extending, closing,
 * paying a failed ticket, previewing, and changing a vehicle. Each call is a suspend function that
 * sends its body object as the request body. It returns a NetworkResponse parameterized with the
 * expected result type and ApiError. Every endpoint except changeVehicle embeds a fixed zoom and
 * fields query in its path, so the same location fields are requested each time. changeVehicle
 * sends no query and returns a list of vehicles.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import com.ixlarix.android.sdk.vehicle.Vehicle
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

internal interface InternalTicketsService {

    @GET("v4/tickets?zoom=pw:location,pw:user_integration,pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun getTickets(): NetworkResponse<List<Ticket>, ApiError>

    /**
     * Two purchaseTicket overloads share one URL and response type; Kotlin picks the overload by
     * the body type, TicketRequestBody or OslTicketRequestBody.
     */
    @POST("v4/tickets?zoom=pw:location,pw:user_integration,pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    @JvmSuppressWildcards
    suspend fun purchaseTicket(@Body body: TicketRequestBody): NetworkResponse<Ticket, ApiError>

    @POST("v4/tickets?zoom=pw:location,pw:user_integration,pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    @JvmSuppressWildcards
    suspend fun purchaseTicket(@Body body: OslTicketRequestBody): NetworkResponse<Ticket, ApiError>

    /**
     * The {id} placeholder is filled from ticketId, so ticket 42 becomes v4/tickets/42 followed by
     * the fixed query.
     */
    @PATCH("v4/tickets/{id}?zoom=pw:location,pw:user_integration,pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    @JvmSuppressWildcards
    suspend fun updateTicket(
        @Path("id") ticketId: Long,
        @Body body: UpdateTicketRequestBody
    ): NetworkResponse<Ticket, ApiError>

    /**
     * Paying a failed ticket asks for booking and receipt in its zoom list instead of seller.
     */
    @POST("v4/tickets/{id}/payments?zoom=pw:booking,pw:user_integration,pw:location,pw:receipt&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun payFailedTicket(
        @Path("id") ticketId: Long,
        @Body body: FailedTicketRequestBody
    ): NetworkResponse<Ticket, ApiError>

    @POST("v4/tickets/previews/?zoom=pw:quotes,pw:location,pw:seller&fields=quote::default,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun getTicketPreview(@Body body: TicketPreviewRequestBody): NetworkResponse<TicketPreview, ApiError>

    /**
     * Same URL and request method as getTicketPreview; only the body type and the response type,
     * SpgTicketPreview, differ.
     */
    @POST("v4/tickets/previews/?zoom=pw:quotes,pw:location,pw:seller&fields=quote::default,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun getSpgPreview(@Body body: SpgTicketPreviewRequestBody): NetworkResponse<SpgTicketPreview, ApiError>

    /**
     * Closing posts a CloseTicketRequestBody, whose type defaults to "osl" when the caller does
     * not set it.
     */
    @POST("v4/tickets/{id}/closings?zoom=pw:booking,pw:location,pw:user_integration,pw:receipt&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun closeTicket(
        @Path("id") ticketId: Long,
        @Body body: CloseTicketRequestBody
    ): NetworkResponse<Ticket, ApiError>

    /**
     * Uses PATCH on the same ticket resource as updateTicket, but with a trailing slash and an
     * ExtendTicketRequestBody.
     */
    @PATCH("v4/tickets/{id}/?zoom=pw:location,pw:user_integration,pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun extendTicket(
        @Path("id") ticketId: Long,
        @Body body: ExtendTicketRequestBody
    ): NetworkResponse<Ticket, ApiError>

    /**
     * The only call with no zoom or fields query, and it returns vehicles rather than a Ticket.
     */
    @PATCH("v4/tickets/{id}/vehicles")
    suspend fun changeVehicle(
        @Path("id") ticketId: Long,
        @Body body: TicketChangeVehicleRequestBody
    ): NetworkResponse<List<Vehicle>, ApiError>
}
