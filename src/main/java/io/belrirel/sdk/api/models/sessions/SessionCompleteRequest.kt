/*
 * Exit payload, garage and lane of a session completion, typed as a Request.
 */
package io.belrirel.sdk.api.models.sessions

import io.belrirel.sdk.cache.models.api.Request

data class SessionCompleteRequest(
    var exitPayload: String? = null,
    var garageID: String? = null,
    var laneNumber: String? = null
) : Request
