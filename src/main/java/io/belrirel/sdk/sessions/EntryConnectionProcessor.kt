/*
 * Builds the encrypted entry request for a gateway once the inherited handshake has set
 * sessionKey. The user ID and entry token are each encrypted with the session key and
 * Base64-encoded.
 */
package io.belrirel.sdk.sessions

import android.util.Base64

import io.belrirel.sdk.exception.gate.ConnectionGateException

import java.nio.charset.Charset
import java.security.PublicKey

import com.polidea.rxandroidble2.scan.ScanResult

class EntryConnectionProcessor(
        private val userID: String,
        private val entryToken: String,
        gatewayID: String,
        gatewayPublicKey: PublicKey,
        scanResult: ScanResult?) : ConnectionProcessor(gatewayID, gatewayPublicKey, scanResult) {

    /**
     * Any exception, including a null sessionKey hitting the non-null assertion, is rethrown as
     * ConnectionGateException.
     */
    fun generateEntryRequest(): EntryRequest {
        try {
            val ciphertextEntryToken = Base64.encodeToString(
                    sessionKey!!.encrypt(entryToken.toByteArray(Charset.forName("UTF-8"))),
                    Base64.DEFAULT)

            // Kotlin's toByteArray defaults to UTF-8, so both fields use the same encoding.
            val ciphertextUserID = Base64.encodeToString(
                    sessionKey!!.encrypt(userID.toByteArray()),
                    Base64.DEFAULT)

            return EntryRequest(ciphertextUserID, ciphertextEntryToken)
        } catch (e: Exception) {
            throw ConnectionGateException("bad state - unable to create entry request. missing session key or bad userID/token")
        }

    }
}
