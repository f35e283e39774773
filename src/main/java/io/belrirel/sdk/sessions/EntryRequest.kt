/*
 * Holds the Base64 session-key ciphertexts of user ID and entry token.
 */
package io.belrirel.sdk.sessions

class EntryRequest(val userID: String, val token: String) {
}
