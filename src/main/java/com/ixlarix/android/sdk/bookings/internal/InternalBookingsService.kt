/*
 * Declares the Retrofit endpoints for booking previews and for creating, extending, cancelling,
 * listing and fetching bookings, changing a booking's vehicle and opening a gate. Retrofit builds
 * the implementation from these annotations. Every method is a suspend call whose result is typed
 * as NetworkResponse, with ApiError as its error type. Booking ids go into the path, request data
 * is serialized from the body classes, and nullable query arguments are left out of the URL when
 * null.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.bookings.BookingsQueryParam
import com.ixlarix.android.sdk.bookings.Preview
import com.ixlarix.android.sdk.bookings.extend.ExtendPreview
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.parameters.Sort
import com.ixlarix.android.sdk.vehicle.Vehicle
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface InternalBookingsService {
    @POST("v4/bookings/previews")
    suspend fun getPreview(@Body body: BookingPreviewRequestBody): NetworkResponse<Preview, ApiError>

    /**
     * The zoom list asks the server to embed related resources such as location, parking pass,
     * vehicle and receipt, and fields adds extra attributes on top of the defaults. extendBooking,
     * getBookings and getBooking repeat the same list, so keep them in step if every response
     * should carry the same data. The result is a list even though a single request body is sent.
     * ClientId and AnalyticsId are dropped from the query when null.
     */
    @POST("v4/bookings?zoom=pw:location,pw:parking_pass,pw:event,pw:venue,pw:vehicle,pw:seller,pw:receipt,pw:customer,pw:booking_share,pw:review,pw:session&fields=:default,booking:pass_value,booking:authorization_code,booking:cancellable_status,booking:share_manageable,booking:times_tbd,parking_pass::default,parking_pass:shuttle_times,parking_pass:web_url,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers,venue::default,venue:coordinates,venue:enhanced_airport")
    suspend fun bookParking(
        @Body body: BookingRequest,
        @Query("ClientId") analyticsClientId: String?,
        @Query("AnalyticsId") analyticsId: String?
    ): NetworkResponse<List<Booking>, ApiError>

    /**
     * Previews an extension for the booking in the path. extendBooking is the PATCH that actually
     * changes that booking.
     */
    @POST("v4/bookings/{id}/previews")
    suspend fun getExtendPreview(@Path("id") bookingId: Long, @Body body: ExtendPreviewRequestBody): NetworkResponse<ExtendPreview, ApiError>

    @PATCH("v4/bookings/{id}?zoom=pw:location,pw:parking_pass,pw:event,pw:venue,pw:vehicle,pw:seller,pw:receipt,pw:customer,pw:booking_share,pw:review,pw:session&fields=:default,booking:pass_value,booking:authorization_code,booking:cancellable_status,booking:share_manageable,booking:times_tbd,parking_pass::default,parking_pass:shuttle_times,parking_pass:web_url,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers,venue::default,venue:coordinates,venue:enhanced_airport")
    suspend fun extendBooking(@Path("id") bookingId: Long, @Body body: ExtendBookingRequestBody): NetworkResponse<Booking, ApiError>

    /**
     * An email confirmation is always requested. authorizationCode is omitted from the query when
     * null, and a successful call yields EmptyResponse.
     */
    @DELETE("v4/bookings/{id}?send_email_confirmation=true")
    suspend fun cancelBooking(@Path("id") bookingId: Long, @Query("authorization_code") authorizationCode: String?): NetworkResponse<EmptyResponse, ApiError>

    /**
     * per_page is fixed at 100 and no page argument exists, so one call requests a single page of
     * up to 100 bookings. query and sort pass through Retrofit's string conversion, which falls
     * back to toString(), and are omitted when null.
     */
    @GET("v4/bookings?zoom=pw:location,pw:parking_pass,pw:event,pw:venue,pw:vehicle,pw:seller,pw:receipt,pw:customer,pw:booking_share,pw:review,pw:session&fields=:default,booking:pass_value,booking:authorization_code,booking:cancellable_status,booking:share_manageable,booking:times_tbd,parking_pass::default,parking_pass:shuttle_times,parking_pass:web_url,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers,venue::default,venue:coordinates,venue:enhanced_airport&per_page=100")
    suspend fun getBookings(@Query("q") query: BookingsQueryParam?, @Query("sort") sort: Sort?): NetworkResponse<List<Booking>, ApiError>

    /**
     * Fetches one booking with the same embedded data as the list call. authorizationCode is
     * omitted when null.
     */
    @GET("v4/bookings/{id}?zoom=pw:location,pw:parking_pass,pw:event,pw:venue,pw:vehicle,pw:seller,pw:receipt,pw:customer,pw:booking_share,pw:review,pw:session&fields=:default,booking:pass_value,booking:authorization_code,booking:cancellable_status,booking:share_manageable,booking:times_tbd,parking_pass::default,parking_pass:shuttle_times,parking_pass:web_url,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers,venue::default,venue:coordinates,venue:enhanced_airport")
    suspend fun getBooking(@Path("id") bookingId: Long, @Query("authorization_code") authorizationCode: String?): NetworkResponse<Booking, ApiError>

    @PATCH("v4/bookings/{id}/vehicles/")
    suspend fun changeVehicle(@Path("id") bookingId: Long, @Body body: BookingChangeVehicleRequestBody): NetworkResponse<Vehicle, ApiError>

    /**
     * Uses the internal v1 path rather than v4. The body carries only the optional authorization
     * code.
     */
    @POST("internal/v1/bookings/{id}/gate_openings")
    suspend fun openGate(@Path("id") bookingId: Long, @Body body: OpenGateRequestBody): NetworkResponse<EmptyResponse, ApiError>
}
