/*
 * Pairs a session start or complete call key with its request body, serialized by Gson and nested
 * under a "data" field.
 */
package io.belrirel.sdk.cache.models.api

import com.google.gson.Gson
import io.belrirel.sdk.api.models.sessions.SessionCompleteRequest
import io.belrirel.sdk.api.models.sessions.SessionStartRequest

data class ApiCache(
    val apiMethod: String,
    val request: String
) {
    /**
     * Declared outside the constructor, so data-class equality, hashing and copy all ignore it.
     */
    var id: Int = 0

    companion object {
        private const val COMPLETE_SESSION = "sdk_sessions_complete"
        private const val START_SESSION = "sdk_sessions_start"

        fun completeSession(body: SessionCompleteRequest): ApiCache {
            return ApiCache(COMPLETE_SESSION, "{ \"data\": ${Gson().toJson(body)} }")
        }

        fun startSession(body: SessionStartRequest): ApiCache {
            return ApiCache(START_SESSION, "{ \"data\": ${Gson().toJson(body)} }")
        }
    }
}
