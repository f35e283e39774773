/*
 * Holds the gateway's hello fields; each is nullable and defaults to null.
 */
package io.belrirel.sdk.sessions

class ServerHello(val commVersion: Int? = null,
                  val serverRandomBytes: String? = null,
                  val verificationText: String? = null) {
}
