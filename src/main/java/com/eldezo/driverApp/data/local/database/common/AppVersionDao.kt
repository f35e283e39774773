/*
 * Room DAO for the app_versions table, with a lookup by version code and an all-at-once replace of
 * the stored rows.
 */
package com.eldezo.driverApp.data.local.database.common

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Single
import unnamed.AppVersionEntity

@Dao
interface AppVersionDao {
    @Query(
        value =
            """
            SELECT EXISTS(
                SELECT 1 
                FROM app_versions 
                WHERE versionCode = :id)
            """
    )
    /**
     * EXISTS yields 0 or 1, so the Single emits false rather than failing when no row matches.
     */
    fun isVersionStored(id: Long): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(appVersions: List<AppVersionEntity>)

    @Query(value = "DELETE FROM app_versions")
    fun deleteAll()

    /**
     * Runs in one transaction, so readers never see the table emptied mid-replace; an empty list
     * leaves it empty.
     */
    @Transaction
    fun replaceAll(appVersions: List<AppVersionEntity>) {
        deleteAll()
        insertAll(appVersions)
    }
}
