/*
 * Carries the fields of the client's opening handshake message; Platform supplies the lowercase
 * string sent as clientPlatform.
 */
package io.belrirel.sdk.sessions

data class ClientHello(
        val commVersion: Int,
        val clientPlatform: String,
        val partnerID: String,
        val clientRandomBytes: String?
) {
    enum class Platform(val string: String) {
        IOS("ios"),
        ANDROID("android"),
    }
}
