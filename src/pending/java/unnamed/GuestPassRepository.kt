/*
 * Reads legacy guest passes stored as JSON strings in a private SharedPreferences string set and
 * serves them newest first. observePasses defers the read to subscription time, loadPasses parses
 * each string with Moshi, and clear deletes the stored set.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.eldezo.driverApp.model.LegacyGuestBookingModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import java.time.ZonedDateTime

class GuestPassRepository(context: Context) : GuestPassSource {
    companion object {
        /**
         * At most this many passes are returned, after sorting.
         */
        private const val PARKING_PASS_LIMIT = 10
    }
    private val preferences: SharedPreferences = context.getSharedPreferences("PARKING_PASSES_PREF", Context.MODE_PRIVATE)
    private val moshi: Moshi = Moshi.Builder().build()
    private val passAdapter: JsonAdapter<LegacyGuestBookingModel> = moshi.adapter(LegacyGuestBookingModel::class.java)

    override fun observePasses(): Observable<List<LegacyGuestBookingModel>> {
        // Each subscription rereads preferences, so passes saved later are picked up.
        return Observable.fromCallable(::loadPasses)
    }

    override fun clear() {
        preferences.edit().remove("GUEST_PASSES").apply()
    }

    private fun loadPasses(): List<LegacyGuestBookingModel> {
        val data = mutableListOf<LegacyGuestBookingModel>()

        if (preferences.contains("GUEST_PASSES")) {
            try {
                val guestPasses = preferences.getStringSet("GUEST_PASSES", hashSetOf()) as HashSet<String>
                guestPasses.toTypedArray().forEach { passAsString ->
                    val pass = parseJson(passAsString)

                    // Entries Moshi cannot parse are dropped rather than failing the load.
                    if (pass != null) {
                        data.add(pass)
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Sorting runs outside the try, so a pass whose end time cannot be parsed makes the
        // observable emit an error.
        return data.sortByDateDesc().take(PARKING_PASS_LIMIT)
    }

    private fun parseJson(json: String): LegacyGuestBookingModel? {
        return try {
            passAdapter.fromJson(json)
        } catch (e: Exception) {
            null
        }
    }

    private fun MutableList<LegacyGuestBookingModel>.sortByDateDesc(): List<LegacyGuestBookingModel> {
        // Ascending by end time, then reversed so the latest pass comes first
        return this.sortedWith(DurationEndComparator()).reversed()
    }

    class DurationEndComparator<T: LegacyGuestBookingModel> : Comparator<T> {
        /**
         * Orders by parsed duration end time; equal ends compare as 0.
         */
        override fun compare(o1: T, o2: T): Int =
            compareValues(
                ZonedDateTime.parse(o1.duration.end),
                ZonedDateTime.parse(o2.duration.end))
    }
}
