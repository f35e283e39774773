/*
 * Room access to the events table: events are inserted one at a time, read in batches of at most
 * limit rows, deleted as a list, and counted through a stream that updates as the table changes.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixlarix.android.baseapp.analytics.CachedTrackingEvent
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The cached analytics events (AnalyticsDatabase); EventDao is its generated form.
 */
@Dao
interface AnalyticsDao {
    /**
     * There is no ORDER BY, so the database decides which rows a batch returns.
     */
    @Query("SELECT * FROM events LIMIT :limit")
    fun getLatestEvents(limit: Int): Single<List<CachedTrackingEvent>>

    /**
     * An event with an existing primary key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(event: CachedTrackingEvent)

    @Delete
    fun deleteEvents(events: List<CachedTrackingEvent>)

    @Query("SELECT COUNT(*) FROM events")
    fun getCount(): Flowable<Int>
}
