/*
 * Runs the client side of a handshake with a gateway and then decrypts command replies.
 * generateClientHello must come first: it stores clientRandom and sends it encrypted under the
 * gateway's public key. processServerHello then decrypts the server random with
 * VendSdk.privateKey, combines both randoms into sessionKey and checks the verification text
 * against that key. processCommandResponse and the subclasses' request builders all depend on
 * sessionKey being set by that step.
 */
package io.belrirel.sdk.sessions

import android.util.Base64

import io.belrirel.sdk.exception.gate.ConnectionGateException

import java.nio.charset.Charset
import java.security.PublicKey

import com.polidea.rxandroidble2.scan.ScanResult
import unnamed.SessionKey
import unnamed.VendSdk
import unnamed.decryptMsg
import unnamed.encryptMsg

open class ConnectionProcessor(
        val gatewayID: String,
        private val gatewayPublicKey: PublicKey,
        val scanResult: ScanResult?
) {
    var sessionKey: SessionKey? = null
    var clientRandom: ByteArray? = null
    var serverRandom: ByteArray? = null

    fun generateClientHello(): ClientHello {
        // A new 16-byte value on each call, so calling this again after processServerHello leaves
        // sessionKey built from an older random.
        clientRandom = SessionKey.generateRandomBytes(16)

        // Protocol version 1, RSA-OAEP ciphertext of clientRandom, Base64 with Android's DEFAULT
        // flags.
        return ClientHello(
                1,
                ClientHello.Platform.ANDROID.string,
                VendSdk.partnerID,
                Base64.encodeToString(
                    clientRandom!!.encryptMsg(gatewayPublicKey, CYPHER_TRANSFORMATION),
                    Base64.DEFAULT
                )
        )
    }

    fun processCommandResponse(commandResponse: CommandResponse): ByteArray {
        if (sessionKey == null) {
            throw ConnectionGateException("bad state - sessionKey was null")
        }

        if (commandResponse.success) {
            val payloadBytes = Base64.decode(
                    commandResponse.payload ?: throw ConnectionGateException("could not read encrypted payload"),
                    Base64.DEFAULT
            )
            return sessionKey!!.decrypt(payloadBytes)
        }

        // Picks the first error source present: a gateError string, then the mapped error code,
        // then a generic message; e.g. gateError null and error 3 throws
        // LoopNotArmedGateException.
        throw commandResponse.gateError?.let {
            ConnectionGateException(it)
        } ?: commandResponse.exception ?: ConnectionGateException("neither payload nor error present in response")
    }

    fun processServerHello(serverHello: ServerHello) {
        if (clientRandom == null) {
            throw ConnectionGateException("bad state - client random was null")
        }

        // Null when the hello has no serverRandomBytes; otherwise Base64-decoded and RSA-decrypted
        // with the SDK private key.
        val serverRandomBytes = serverHello.serverRandomBytes?.let {
            val serverRandomBytesEncoded = Base64.decode(it, Base64.DEFAULT)
            serverRandomBytesEncoded.decryptMsg(VendSdk.privateKey, CYPHER_TRANSFORMATION)
        }
        if (serverRandomBytes == null || clientRandom == null) {
            throw ConnectionGateException("bad state - serverRandomBytes random was null")
        }

        // Assigned before the verification below because that check decrypts with this key.
        sessionKey = SessionKey(serverRandomBytes, clientRandom!!)
        serverRandom = serverRandomBytes

        val verificationData = serverHello.verificationText
                ?: throw ConnectionGateException("could not parse verification text as base64 string")

        // Any failure in decoding, decrypting or comparing surfaces as the same
        // ConnectionGateException.
        try {
            val decryptedVerificationText = sessionKey!!.decrypt(Base64.decode(verificationData.toByteArray(), Base64.DEFAULT))
            val utf8DecryptedVerificationText: String = String(decryptedVerificationText, Charset.forName("UTF-8"))
            if (utf8DecryptedVerificationText != VERIFICATION_TEXT) {
                throw ConnectionGateException("verification text mismatch")
            }
        } catch(e: Exception) {
            throw ConnectionGateException("could not convert decrypted verification string to utf8")
        }
    }

    companion object {
        private const val VERIFICATION_TEXT = "examplegate"
        private const val CYPHER_TRANSFORMATION = "RSA/ECB/OAEPPadding"
    }
}
