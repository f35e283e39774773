/*
 * Builds two BookingRepository stores that share the application, authentication manager and
 * Moshi. They differ only in file name and the updateAuthState flag, which is false for regular
 * bookings and true for guest bookings.
 */
package unnamed

import android.app.Application
import com.squareup.moshi.Moshi

class PersistenceModule {

    fun provideBookingsStore(app: Application, authenticationManager: AuthenticationManager, moshi: Moshi): BookingStorage {
        return BookingRepository(app, "arrive_bookings.json", authenticationManager, updateAuthState = false, moshi = moshi)
    }

    fun provideGuestBookingsStore(app: Application, authenticationManager: AuthenticationManager, moshi: Moshi): BookingStorage {
        return BookingRepository(app, "arrive_guest_bookings.json", authenticationManager, updateAuthState = true, moshi = moshi)
    }
}
