package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.bookings.extend.ExtendPreview
import com.ixlarix.android.sdk.bookings.internal.BookingChangeVehicleRequestBody
import com.ixlarix.android.sdk.bookings.internal.BookingPreviewRequestBody
import com.ixlarix.android.sdk.bookings.internal.ExtendBookingRequestBody
import com.ixlarix.android.sdk.bookings.internal.ExtendPreviewRequestBody
import com.ixlarix.android.sdk.bookings.internal.InternalBookingsService
import com.ixlarix.android.sdk.bookings.internal.OpenGateRequestBody
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.internal.storeToken
import com.ixlarix.android.sdk.parameters.Sort
import com.ixlarix.android.sdk.vehicle.Vehicle

/**
 * Thin wrapper over the internal service. Only bookParking also reads or changes login state
 * through the token manager.
 */
public class BookingsService internal constructor(
    private val internalBookingsService: InternalBookingsService,
    private val authenticatedTokenManager: AuthenticatedTokenManager
) {
  /**
   * Books parking and returns the single booking in the response. If nobody is logged in and the
   * response carries session credentials, they are stored, so the booking also logs the user in.
   */
  public suspend fun bookParking(
      request: BookingRequest,
      analyticsClientId: String? = null,
      analyticsId: String? = null
  ): NetworkResponse<Booking, ApiError> =
      internalBookingsService
          .bookParking(request, analyticsClientId, analyticsId)
          .map(FirstBookingMapper)
          .apply {
            // Null for any error response, or when the body, session or credentials are absent. In
            // those cases nothing is stored.
            val token = (this as? NetworkResponse.Success)?.body?.session?.oauthCredentials
            // The login check comes first so an existing login is never replaced by the booking's
            // session credentials.
            if (!authenticatedTokenManager.isLoggedIn && token != null) {
              authenticatedTokenManager.storeToken(token)
            }
          }

  /**
   * Builds the preview request body as given. A null couponCode or addOnOptionIds is passed
   * through unchanged, not dropped or replaced.
   */
  public suspend fun getPreview(
      purchaseOptionId: String,
      autoApplyCoupon: Boolean,
      couponCode: String? = null,
      addOnOptionIds: List<String>? = null
  ): NetworkResponse<Preview, ApiError> =
      internalBookingsService.getPreview(
          BookingPreviewRequestBody(
              purchaseOptionId = purchaseOptionId,
              autoApplyCoupon = autoApplyCoupon,
              couponCode = couponCode,
              addOnOptionIds = addOnOptionIds
          )
      )

  /**
   * Retrieve the extend preview for a booking or session
   *
   * @param bookingId The identifier of a booking or session
   * @param includeSuggestions Query param to include suggestions in response
   * @param authorizationCode The authorization code for the booking
   * @param endTime The desired end time for the booking
   * @return The extend booking preview corresponding to the parameters
   */
  public suspend fun getExtendPreview(
      bookingId: Long,
      includeSuggestions: Boolean,
      authorizationCode: String?,
      endTime: String?
  ): NetworkResponse<ExtendPreview, ApiError> =
      internalBookingsService.getExtendPreview(
          bookingId = bookingId,
          body = ExtendPreviewRequestBody(includeSuggestions, authorizationCode, endTime)
      )

  /**
   * Extends a booking with the chosen purchase option and price. The payment and authorization
   * fields are forwarded as given, even when null. A confirmation email is requested unless
   * sendEmailConfirmation is false.
   */
  public suspend fun extendBooking(
      bookingId: Long,
      purchaseOptionId: String,
      finalPrice: String,
      paymentMethodId: String? = null,
      paymentNonce: String? = null,
      authorizationCode: String? = null,
      sendEmailConfirmation: Boolean = true
  ): NetworkResponse<Booking, ApiError> =
      internalBookingsService.extendBooking(
          bookingId = bookingId,
          body = ExtendBookingRequestBody(
              purchaseOptionId,
              finalPrice,
              paymentMethodId,
              paymentNonce,
              authorizationCode,
              sendEmailConfirmation)
      )

  /**
   * Retrieves a single booking
   *
   * @param bookingId The Booking identifier
   * @return The booking or session
   */
  public suspend fun getBooking(
      bookingId: Long,
      authorizationCode: String? = null
  ): NetworkResponse<Booking, ApiError> =
      internalBookingsService.getBooking(bookingId, authorizationCode)

  /**
   * Retrieves the bookings matching the query
   *
   * @param query The filters applied to the bookings
   * @param sort The ordering of the bookings
   * @return The matching bookings
   */
  public suspend fun getBookings(
      query: BookingsQueryParam? = BookingsQueryParam.Builder().build(),
      sort: Sort = Sort()
  ): NetworkResponse<List<Booking>, ApiError> =
      internalBookingsService.getBookings(query, sort)

  /**
   * Opens the parking gate for the associated booking
   *
   * @param bookingId The Booking identifier
   * @param authorizationCode The authorization code to open the gate
   * @return Success if the gate was opened, or an error if not
   */
  public suspend fun openGate(
      bookingId: Long,
      authorizationCode: String?
  ): NetworkResponse<EmptyResponse, ApiError> =
      internalBookingsService.openGate(
          bookingId, OpenGateRequestBody(authorizationCode = authorizationCode))

  /**
   * Cancels the associated booking
   *
   * @param bookingId The Booking identifier
   * @param authorizationCode The authorization code to cancel the booking
   * @return Success if the booking was cancelled, or an error if not
   */
  public suspend fun cancelBooking(
      bookingId: Long,
      authorizationCode: String? = null
  ): NetworkResponse<EmptyResponse, ApiError> =
      internalBookingsService.cancelBooking(bookingId, authorizationCode)

  /**
   * Change vehicle for the associated booking
   *
   * @param bookingId The Booking identifier
   * @param bookingAuthorizationCode The authorization code to change the vehicle of the booking
   * @return Success if the vehicle was changed, or an error if not
   */
  public suspend fun changeVehicle(
      bookingId: Long,
      bookingAuthorizationCode: String? = null,
      vehicleId: Long? = null,
      plateNumber: String? = null,
      plateState: String? = null
  ): NetworkResponse<Vehicle, ApiError> =
      internalBookingsService.changeVehicle(
          bookingId,
          BookingChangeVehicleRequestBody(
              bookingAuthorizationCode, vehicleId, plateNumber, plateState))
}
