package unnamed

import okhttp3.Headers

/** What a quote list came with: the response's headers. */
typealias RequestSource = Headers

/** The id the server gave the quote request (its X-Request-Id header), empty when it gave none. */
class RequestIdMapper {
    fun toRequestId(source: RequestSource?): String = source?.get("X-Request-Id").orEmpty()
}
