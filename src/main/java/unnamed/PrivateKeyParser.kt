package unnamed

import android.util.Base64
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec

/**
 * Reads the partner's RSA private key: PKCS#8 PEM text, or that text Base64-encoded once more (the
 * form String.toPublicKey reads for the gateway keys).
 */
object PrivateKeyParser {
    fun parse(key: String): PrivateKey {
        val pem = if (key.contains("-----BEGIN")) key else String(Base64.decode(key, Base64.DEFAULT))
        val body = pem.replace("-----[A-Z ]+-----".toRegex(), "").replace("\\s+".toRegex(), "")
        return KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)))
    }
}
