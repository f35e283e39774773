package unnamed

import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * Reads an RSA public key from DER bytes: an X.509 SubjectPublicKeyInfo ("PUBLIC KEY"), or a bare
 * PKCS#1 RSAPublicKey ("RSA PUBLIC KEY", a sequence of modulus and exponent).
 */
object PublicKeyParser {
    /** The X.509 form, or null when the bytes are not one. */
    fun parseOrNull(der: ByteArray): PublicKey? = try {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
    } catch (e: Exception) {
        null
    }

    /** The PKCS#1 form. */
    fun parse(der: ByteArray): PublicKey {
        var position = 0
        fun readHeader(expectedTag: Int): Int {
            require(der[position++].toInt() == expectedTag) { "not an RSA public key" }
            var length = der[position++].toInt() and 0xff
            if (length > 0x80) {
                val count = length - 0x80
                length = 0
                repeat(count) { length = (length shl 8) or (der[position++].toInt() and 0xff) }
            }
            return length
        }
        fun readInteger(): BigInteger {
            val length = readHeader(0x02)
            return BigInteger(der.copyOfRange(position, position + length)).also { position += length }
        }
        readHeader(0x30)
        val modulus = readInteger()
        val exponent = readInteger()
        return KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(modulus, exponent))
    }
}
