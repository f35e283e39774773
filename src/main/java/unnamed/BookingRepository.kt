/*
 * Stores the booking list as JSON in a private app file, with an in-memory copy and a
 * BehaviorRelay that emits the latest list. Every read of the file goes through loadBookings,
 * which turns missing or unparsable data into an empty list. Every write goes through
 * saveBookings, which updates the relay, then the cache, then the file. Single-booking save and
 * delete reload the file, change that list and hand the whole list back to saveBookings.
 * getBookings and observeBookings read the file only while the cache is empty or the relay has
 * emitted nothing.
 */
package unnamed

import android.content.Context
import androidx.room.EmptyResultSetException
import com.ixlarix.android.sdk.bookings.Booking
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.EOFException
import java.io.OutputStreamWriter
import java.lang.reflect.ParameterizedType
import java.time.ZonedDateTime

class BookingRepository (
    private val context: Context,
    private val fileName: String,
    private val authenticationManager: AuthenticationManager,
    private val updateAuthState: Boolean,
    private val moshi: Moshi,
) : BookingStorage {
    /**
     * Moshi needs the parameterized List<Booking> type so elements decode as Booking rather than
     * as untyped maps.
     */
    private val bookingsListType: ParameterizedType = Types.newParameterizedType(List::class.java, Booking::class.java)
    private val bookingsAdapter: JsonAdapter<List<Booking>> = moshi.adapter(bookingsListType)
    /**
     * Replays the last emitted list to each new subscriber.
     */
    private val relay: BehaviorRelay<List<Booking>> = BehaviorRelay.create()
    private val bookings = mutableListOf<Booking>()

    override fun getBooking(id: Long): Observable<Booking> {
        // fromCallable defers the file read until subscription, so a missing id arrives as onError
        // with EmptyResultSetException.
        return Observable.fromCallable { findBookingById(id) }
    }

    private fun findBookingById(id: Long): Booking {
        return loadBookings().find { it.id == id }
                ?: throw EmptyResultSetException("Error No Booking with that id")
    }

    override suspend fun getBookings(): List<Booking> {
        // A cache that is empty because the saved list is empty triggers a file read on every
        // call.
        if (bookings.isEmpty()) {
            val data = loadBookings()
            relay.accept(data)
            bookings.addAll(data)
        }
        return bookings
    }

    override fun observeBookings(): Observable<List<Booking>> {
        // Once anything has been emitted, the relay is returned directly with no file access.
        return if (relay.hasValue()) {
            relay
        } else {
            // The file is read on subscription and pushed into the relay, and the stream then
            // switches to the relay, which replays that list and any later saves.
            Observable.fromCallable { loadAndCacheBookings() }
                    .flatMap { switchToRelay(it) }
        }
    }

    private fun loadAndCacheBookings(): Boolean {
        val data = loadBookings()
        relay.accept(data)
        // addAll returns true only when data was non-empty, and switchToRelay ignores this flag.
        return bookings.addAll(data)
    }

    private fun switchToRelay(b: Boolean): ObservableSource<List<Booking>> {
        return relay
    }

    /**
     * deleteBooking and saveBooking call this while already holding the same instance lock, which
     * the JVM lets them re-enter.
     */
    @Synchronized
    override fun saveBookings(data: List<Booking>) {
        if (updateAuthState) {
            authenticationManager.setGuestMode(data.isNotEmpty())
        }

        // The relay and cache change before the file write, so observers see the new list even if
        // writing fails.
        relay.accept(data)
        bookings.clear()
        bookings.addAll(data)

        val json = bookingsAdapter.toJson(data)

        try {
            val outputStreamWriter = OutputStreamWriter(
                context.openFileOutput(
                    fileName,
                    Context.MODE_PRIVATE,
                ),
            )
            // MODE_PRIVATE replaces the file's contents, and use closes the writer; write errors
            // are only printed.
            outputStreamWriter.use { it.write(json) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadBookings(): List<Booking> {
        // This default covers a missing or unreadable file and parses to an empty list.
        var json = "[]"
        try {
            val inputStream = context.openFileInput(fileName)
            if (inputStream != null) {
                json = inputStream.bufferedReader().use { it.readText() }
                inputStream.close()
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }

        // Truncated, malformed or mismatched JSON, or a null result, yields an empty list.
        return try {
            bookingsAdapter.fromJson(json)
        } catch (t: EOFException) {
            null
        } catch (t: JsonDataException) {
            null
        } catch (t: JsonEncodingException) {
            null
        } ?: emptyList<Booking>()
    }

    @Synchronized
    override fun deleteBooking(id: Long) {
        var data = loadBookings()
        // Only the first matching id is removed: ids [3, 5, 3] with id 3 become [5, 3].
        val index = data.indexOfFirst { it.id == id }
        // An unknown id saves nothing, so the relay does not emit.
        if (index != -1) {
            data = data.toMutableList()
            data.removeAt(index)
            saveBookings(data)
        }
    }

    override fun deleteAll() {
        // The relay emits an empty list, the file becomes [], and guest mode is set to false when
        // updateAuthState is on.
        saveBookings(emptyList())
    }

    @Synchronized
    override fun saveBooking(booking: Booking) {
        var data = loadBookings()
        // Starts from the file, not the cache, so the booking is merged into what was last
        // written.
        data = upsertBooking(data, booking)
        saveBookings(data)
    }

    private fun upsertBooking(data: List<Booking>, booking: Booking): List<Booking> {
        var bookingData = data.toMutableList()

        // An empty list takes the booking as is, with no date parsing or sorting.
        if (data.isEmpty()) {
            bookingData.add(booking)
            return bookingData
        }

        val index = bookingData.indexOfFirst { currentBooking -> currentBooking.id == booking.id }
        if (index == -1) {
            // If startTime is not in ZonedDateTime's default ISO zoned format,
            // DateTimeParseException escapes saveBooking before anything is saved.
            val newDateTime = ZonedDateTime.parse(booking.startTime)
            // The booking goes before the first entry it starts after: for start times [10:00,
            // 08:00], a new 09:00 gets index 1, giving [10:00, 09:00, 08:00].
            val nearestBookingIndex = bookingData.indexOfFirst { currentBooking ->
                newDateTime.isAfter(ZonedDateTime.parse(currentBooking.startTime))
            }
            if (nearestBookingIndex != -1) {
                bookingData.add(nearestBookingIndex, booking)
            } else {
                bookingData.add(booking)
            }
        } else {
            bookingData.removeAt(index)
            bookingData.add(index, booking)
        }
        // sortBookings decides the final order, whatever position the booking was inserted at.
        return BookingPredicates.sortBookings(bookingData)
    }
}
