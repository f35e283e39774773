/*
 * Wraps the partner's AppDatabase, which holds two stores: cached API requests and garage
 * payloads. Each call starts one reactive DAO operation and adds its subscription to a shared
 * CompositeDisposable. It then hands the result to a callback, and errors become empty or null
 * results or are logged or dropped. release() must come last, because it disposes every pending
 * subscription.
 */
package io.belrirel.sdk.cache

import android.content.Context
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.belrirel.sdk.cache.db.AppDatabase
import io.belrirel.sdk.cache.models.GaragePayload
import io.belrirel.sdk.cache.models.api.ApiCache
import io.belrirel.sdk.exception.cache.CouldNotAddCacheException
import unnamed.applyCompletableSchedulers
import unnamed.applySingleSchedulers

internal class Cache(partnerID: String, context: Context) {

    private val database: AppDatabase = AppDatabase.getInstance(context, partnerID)
    /**
     * Shared by all calls. Once it is disposed, any subscription added later is disposed at once,
     * so the instance cannot be reused after release().
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Passes all cached API requests to listener. On error the listener gets an empty list, so
     * callers cannot tell a failure from an empty cache.
     */
    internal fun getAllApiCache(listener: (List<ApiCache>) -> Unit) {
        compositeDisposable.apply {
            database.apiCacheDbDao().getAll()
                .applySingleSchedulers()
                .subscribe(
                    ListenerConsumer(listener),
                    EmptyListErrorConsumer(listener)
                )
                .addTo(this)
        }
    }

    /**
     * Nothing is reported back to the caller, and a failed insert only prints its stack trace.
     */
    internal fun cacheApiRequest(apiCache: ApiCache) {
        compositeDisposable.apply {
            database.apiCacheDbDao().insert(apiCache)
                .applyCompletableSchedulers()
                .subscribe(EmptyCompletion, PrintStackTraceConsumer)
                .addTo(this)
        }
    }

    /**
     * Errors are dropped without any logging, unlike in cacheApiRequest.
     */
    internal fun deleteApiRequest(apiCache: ApiCache) {
        compositeDisposable.apply {
            database.apiCacheDbDao().delete(apiCache)
                .applyCompletableSchedulers()
                .subscribe(NoOpCompletion, NoOpErrorConsumer)
                .addTo(this)
        }
    }

    /**
     * Runs the query on the IO scheduler and calls listener on the main thread. On error the
     * listener gets an empty list and the error is logged under DBError.
     */
    internal fun cachedPayloads(listener: (List<GaragePayload>) -> Unit) {
        compositeDisposable.apply {
            database.garagePayloadDbDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PayloadsListConsumer(listener),
                    EmptyPayloadsErrorConsumer(listener)
                )
                .addTo(this)
        }
    }

    /**
     * Same threading as cachedPayloads. On error the listener gets null, so a failed lookup looks
     * like a missing garage apart from the DBError log.
     */
    fun findPayload(garageID: String, listener: (GaragePayload?) -> Unit) {
        compositeDisposable.apply {
            database.garagePayloadDbDao().getPayloadByGarageId(garageID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PayloadConsumer(listener),
                    NullPayloadErrorConsumer(listener)
                )
                .addTo(this)
        }
    }

    /**
     * Inserts payload and reports success, or a CouldNotAddCacheException carrying the error's
     * message, on the main thread. A null payload starts nothing, and the listener is not called.
     */
    fun set(
        payload: GaragePayload?,
        listener: (Result<Unit>) -> Unit
    ) {

        database.garagePayloadDbDao().apply {
            payload?.let {
                insert(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        listener(Result.success(Unit))
                    }, { throwable ->
                        listener(Result.failure(CouldNotAddCacheException(throwable.localizedMessage)))
                        Log.d("DBError", throwable.toString())
                    })
                    .addTo(compositeDisposable)
            }
        }

    }

    fun clear() {
        database.apiCacheDbDao().deleteAll()
    }

    internal fun release() {
        compositeDisposable.dispose()
    }
}
