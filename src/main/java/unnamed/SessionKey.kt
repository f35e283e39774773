package unnamed

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The symmetric key of one gate session, made from the gateway's and the client's random bytes of
 * the handshake: AES-256 keyed with SHA-256(serverRandom + clientRandom). Each message is sealed
 * with AES-GCM under a fresh 12-byte IV, which goes first in the sealed bytes.
 */
class SessionKey(serverRandom: ByteArray, clientRandom: ByteArray) {
    private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(serverRandom + clientRandom), "AES")

    fun encrypt(plain: ByteArray): ByteArray {
        val iv = generateRandomBytes(IV_SIZE)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(plain)
    }

    fun decrypt(sealed: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, sealed, 0, IV_SIZE))
        return cipher.doFinal(sealed, IV_SIZE, sealed.size - IV_SIZE)
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128

        fun generateRandomBytes(count: Int): ByteArray = ByteArray(count).also { SecureRandom().nextBytes(it) }
    }
}
