/*
 * Entry payload, garage, lane and free-form metadata of a session start, typed as a Request.
 */
package io.belrirel.sdk.api.models.sessions

import io.belrirel.sdk.cache.models.api.Request

data class SessionStartRequest(
    var entryPayload: String? = null,
    var garageID: String? = null,
    var laneNumber: String? = null,
    var metadata: Any? = null
) : Request
