/*
 * Builds the encrypted exit request once the inherited handshake has set sessionKey, using the
 * lane number and payload recorded at entry.
 */
package io.belrirel.sdk.sessions

import android.util.Base64

import io.belrirel.sdk.exception.gate.ConnectionGateException

import java.security.PublicKey

import com.polidea.rxandroidble2.scan.ScanResult

class ExitConnectionProcessor(gatewayID: String, gatewayPublicKey: PublicKey, private val entryLaneNumber: String, private val entryPayload: ByteArray, scanResult: ScanResult?) : ConnectionProcessor(gatewayID, gatewayPublicKey, scanResult) {

    fun generateExitRequest(): ExitRequest {
        try {
            val ciphertextLaneNumber = Base64.encodeToString(sessionKey!!.encrypt(entryLaneNumber.toByteArray()),
                    Base64.DEFAULT)

            // The entry payload is encrypted as raw bytes with no text conversion, then
            // Base64-encoded.
            val encodedEntryPayload = Base64.encodeToString(sessionKey!!.encrypt(entryPayload), Base64.DEFAULT)

            return ExitRequest(ciphertextLaneNumber, encodedEntryPayload)
        } catch (e: Exception) {
            throw ConnectionGateException("bad state - unable to create exit request. missing session key or bad entryLaneNumber/payload")
        }

    }
}
