/*
 * Holds the Base64 session-key ciphertexts of entry lane number and payload.
 */
package io.belrirel.sdk.sessions

class ExitRequest(val entryLaneNumber: String, val entryPayload: String) {
}
