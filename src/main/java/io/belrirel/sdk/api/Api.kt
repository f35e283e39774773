/*
 * Sends session start and completion payloads to the backend and keeps failed requests so they can
 * be resent later. Each call wraps its payload in an ApiCache, posts it through ApiRequest's
 * Retrofit interface and reports the outcome to an optional listener. Errors other than a 400
 * answer put the request in the cache. restore() reads the cache back and replays the entries in
 * order, and one shared instance lives in the companion object until release() clears it.
 */
package io.belrirel.sdk.api

import android.content.Context

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.belrirel.sdk.api.models.sessions.SessionCompleteRequest
import io.belrirel.sdk.api.models.sessions.SessionStartRequest
import io.belrirel.sdk.cache.Cache
import io.belrirel.sdk.cache.models.api.ApiCache

import okhttp3.RequestBody

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.applyCompletableSchedulers

internal class Api(context: Context) {

    /**
     * This flag is true while a replay is running. Each replay step also sets it from its result,
     * so a failed step leaves it false and a later restore() can start again.
     */
    private var isSending = false

    private val cache = Cache("aHR0cF9yZXF1ZXN0cw", context)

    private fun cacheRequest(cache: ApiCache) {
        this.cache.cacheApiRequest(cache)
    }

    // Resends cached requests one at a time, deleting each once it goes through.
    private fun restore(apiCaches: List<ApiCache>, index: Int = 0) {
        // Ends the replay on an empty list or once every entry is sent. For example, with three
        // entries the call with index 3 stops here and clears isSending.
        if (apiCaches.isEmpty() || apiCaches.size == index) { isSending = false; return }
        val apiCache = apiCaches[index]
        // The next entry is sent only from inside this callback, so entries go out strictly one
        // after another. A failure stops the chain, and the remaining entries stay cached.
        sessionRequest(apiCache) { success ->
            isSending = success
            if (isSending) {
                cache.deleteApiRequest(apiCache)
                restore(apiCaches, index + 1)
            }
        }
    }

    private fun sessionRequest(
        apiCache: ApiCache,
        skipCache: Boolean = false,
        listener: ((Boolean) -> Unit)? = null
    ) {
        // The cached method name becomes the URL path, and the stored request text is posted as a
        // JSON body.
        ApiRequest.api().session(
            apiCache.apiMethod, RequestBody
                .create("application/json".toMediaTypeOrNull(), apiCache.request)
        ).applyCompletableSchedulers()
            .subscribe(CompletionCallback(listener), { e ->
                // A 400 answer counts as delivered, so the request is not kept for a retry.
                when {
                    e is HttpException && e.code() == 400 -> {
                        listener?.invoke(true)
                    }
                    // The same 400 rule is applied to whichever of the two HttpException types
                    // arrives.
                    e is retrofit2.HttpException && e.code() == 400 -> {
                        listener?.invoke(true)
                    }
                    else -> {
                        listener?.invoke(false)
                        // With the default skipCache of false, any other error stores the request
                        // so restore() can resend it.
                        if (!skipCache) cacheRequest(apiCache)
                    }
                }
            })
            .addTo(compositeDisposable)
    }

    internal fun completeSession(
        garageID: String,
        laneNumber: String,
        exitPayload: ByteArray,
        listener: ((r: Boolean) -> Unit)? = null
    ) {

        // The exit payload bytes are decoded as UTF-8 text, so only valid UTF-8 arrives unchanged.
        sessionRequest(
            ApiCache.completeSession(
                SessionCompleteRequest(
                    String(
                        exitPayload,
                        Charsets.UTF_8
                    ),
                    garageID, laneNumber
                )
            ), listener = listener
        )
    }

    /**
     * Disposes pending requests so no listener fires after release. It drops the shared instance
     * only if it is this one, so a later init() builds a fresh Api.
     */
    internal fun release() {
        cache.release()
        compositeDisposable.clear()
        if (instance === this) instance = null
    }

    /**
     * Holds every request subscription so that release() can dispose them all together.
     */
    private val compositeDisposable = CompositeDisposable()

    internal fun restore() {
        // The flag is set before the cache read, so a second call that comes during that read is
        // also refused.
        if (isSending) return
        isSending = true
        cache.getAllApiCache {
            restore(it)
        }
    }

    internal fun startSession(
        garageID: String,
        laneNumber: String,
        entryPayload: ByteArray,
        listener: ((r: Boolean) -> Unit)? = null
    ) {
        sessionRequest(
            ApiCache.startSession(
                SessionStartRequest(
                    String(
                        entryPayload,
                        Charsets.UTF_8
                    ),
                    garageID, laneNumber
                )
            ), listener = listener
        )
    }


    companion object {

        private var instance: Api? = null

        fun init(context: Context): Api {
            if (instance == null) {
                instance = Api(context)
            }

            // Later init() calls return the existing Api and ignore their context, so only the
            // first context is used.
            instance?.let { return it } ?: throw NullPointerException()
        }
    }

}
