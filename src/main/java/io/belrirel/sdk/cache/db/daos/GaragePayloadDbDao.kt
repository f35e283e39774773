/*
 * Reactive access to cached garage payloads: insert, update and delete return Completable, and
 * lookups by garage ID or over all rows return Single.
 */
package io.belrirel.sdk.cache.db.daos

import io.reactivex.Completable
import io.reactivex.Single
import io.belrirel.sdk.cache.models.GaragePayload

interface GaragePayloadDbDao {
    fun insert(garagePayloadDb: GaragePayload): Completable

    fun update(garagePayloadDb: GaragePayload): Completable

    fun delete(garagePayloadDb: GaragePayload): Completable

    fun getPayloadByGarageId(garageID: String): Single<GaragePayload>

    fun getAll(): Single<List<GaragePayload>>
}
