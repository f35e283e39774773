/*
 * Reactive access to cached API entries: writes return Completable, reads return a Single list,
 * and deleteAll has no Rx wrapper.
 */
package io.belrirel.sdk.cache.db.daos

import io.reactivex.Completable
import io.reactivex.Single
import io.belrirel.sdk.cache.models.api.ApiCache

interface ApiCacheDbDao {
    fun insert(apiCache: ApiCache): Completable

    fun delete(): Completable

    fun delete(apiCache: ApiCache): Completable

    fun getAll(): Single<List<ApiCache>>

    fun deleteAll()
}
