package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

/**
 * The places the user chose from search, latest first.
 */
@Dao
interface RecentSearchesDao {
    @Query("SELECT * FROM recent_searches ORDER BY db_id DESC")
    fun loadRecentSearches(): List<RecentSearchEntity>

    @Insert
    fun insert(search: RecentSearchEntity): Long

    /**
     * Keeps [search] and hands it back with the id the table gave it.
     */
    @Transaction
    fun saveSearch(search: RecentSearchEntity): RecentSearchEntity = search.copy(dbId = insert(search).toInt())
}
