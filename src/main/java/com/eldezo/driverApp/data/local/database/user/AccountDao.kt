/*
 * Room DAO for the accounts table, which this code treats as holding a single account.
 */
package com.eldezo.driverApp.data.local.database.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.AccountEntity

@Dao
interface AccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(account: AccountEntity)

    /**
     * With no row, Room's Single fails with EmptyResultSetException instead of emitting.
     */
    @Query("SELECT * FROM accounts LIMIT 1")
    fun getAccount(): Single<AccountEntity>

    @Query("DELETE FROM accounts")
    fun deleteAll()

    /**
     * Re-queries whenever accounts changes; emits an empty list when there is no account and a
     * null element when the column is null.
     */
    @Query("SELECT userLoggedIn FROM accounts LIMIT 1")
    fun observeLoginStates(): Observable<List<Boolean?>>

    /**
     * Clearing first keeps the table at one row, and the transaction keeps the old account until
     * the new one is written.
     */
    @Transaction
    fun update(account: AccountEntity) {
        deleteAll()
        insert(account)
    }
}
