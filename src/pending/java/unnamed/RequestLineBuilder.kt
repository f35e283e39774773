package unnamed

import java.net.Proxy

object RequestLineBuilder {
    /**
     * Constructs the request line, without the trailing newline.
     */
    fun buildRequestLine(request: Request, proxyType: Proxy.Type): String = buildString {
        append(request.method)
        append(' ')

        // Plain HTTP through an HTTP proxy sends the absolute URL so the proxy knows the target.
        // Every other case sends only the path and query.
        if (shouldUseAbsoluteUri(request, proxyType)) {
            append(request.url)
        } else {
            append(requestTarget(request.url))
        }

        append(" HTTP/1.1")
    }

    /**
     *  Returns true if the request line should contain the full URL with host and port (like "GET
     *  http://android.com/foo HTTP/1.1") or only the path (like "GET /foo HTTP/1.1").
     */
    private fun shouldUseAbsoluteUri(request: Request, type: Proxy.Type): Boolean {
        return !request.isHttps && type == Proxy.Type.HTTP
    }

    /**
     * Returns the request target to use in an HTTP request line.
     */
    fun requestTarget(url: HttpUrl): String {
        val path = url.encodedPath
        val query = url.encodedQuery
        // Path /foo with query a=1 gives /foo?a=1. With no query, no '?' is added.
        return if (query != null) {
            "$path?$query"
        } else {
            path
        }
    }
}
