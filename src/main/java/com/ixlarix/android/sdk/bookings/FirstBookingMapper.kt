/*
 * Returns the only booking in the list; it throws unless exactly one.
 */
package com.ixlarix.android.sdk.bookings

internal object FirstBookingMapper : (List<Booking>) -> Booking {
  override fun invoke(value: List<Booking>) = value.single()
}
