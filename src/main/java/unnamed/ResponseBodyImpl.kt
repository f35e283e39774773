/*
 * An OkHttp ResponseBody that hands back the content length, content type and source it was
 * constructed with.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class ResponseBodyImpl(
    private val contentType: String?,
    private val contentLength: Long,
    private val source: BufferedSource,
) : ResponseBody() {

    /**
     * Returned exactly as given; OkHttp treats -1 as an unknown length.
     */
    override fun contentLength(): Long {
        return contentLength
    }

    override fun contentType(): MediaType? {
        // The string is parsed on every call; a null string gives null, and a malformed one makes
        // toMediaType throw IllegalArgumentException.
        return contentType?.toMediaType()
    }

    override fun source(): BufferedSource {
        return source
    }
}
