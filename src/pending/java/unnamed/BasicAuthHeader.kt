/*
 * Builds an HTTP Basic authorization value: "username:password" is encoded in the given charset,
 * Base64-encoded, and prefixed with "Basic ".
 */
package unnamed

import java.nio.charset.Charset

object BasicAuthHeader {
    @JvmStatic
    fun buildHeader(username: String, password: String, charset: Charset): String {
        val authToken = "$username:$password"
        return "Basic ${ByteData.encodeString(authToken, charset).base64()}"
    }
}
