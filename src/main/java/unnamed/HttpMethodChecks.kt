/*
 * Classifies HTTP method names by exact, case-sensitive string comparison. Anything other than GET
 * or HEAD counts as invalidating, five methods count as carrying a body, and PROPFIND is tested
 * both ways.
 */
package unnamed

object HttpMethodChecks {
    @JvmStatic
    fun isInvalidatingMethod(method: String): Boolean {
        return method != "GET" && method != "HEAD"
    }

    @JvmStatic
    fun isBodyMethod(method: String): Boolean {
        return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"
    }

    fun isNotPropfind(method: String): Boolean {
        return method != "PROPFIND"
    }

    fun isPropfind(method: String): Boolean {
        return method == "PROPFIND"
    }
}
