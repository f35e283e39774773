/*
 * Provides Rx helpers that move work to a background thread and back, plus cipher wrappers and a
 * public-key parser. The encrypt and decrypt helpers build a new Cipher on each call from the
 * caller's transformation and return null when no key is given. toPublicKey strips PEM armor from
 * a Base64 string, decodes the remaining DER bytes and hands them to PublicKeyParser.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Base64
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.Key
import java.security.PublicKey
import javax.crypto.Cipher

/**
 * Each variant subscribes on Schedulers.io() and delivers on the Android main thread.
 */
fun Completable.applyCompletableSchedulers(): Completable {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.applyFlowableSchedulers(): Flowable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.applyObservableSchedulers(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.applySingleSchedulers(): Single<T> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

@SuppressLint("GetInstance")
fun ByteArray.decryptMsg(key: Key?, transformation: String): ByteArray? {
    // A null key returns null without touching Cipher, while getInstance, init or doFinal can
    // throw for a bad transformation, key or input.
    return key?.let { mKey ->
        val c = Cipher.getInstance(transformation)
        c.init(Cipher.DECRYPT_MODE, mKey)
        c.doFinal(this)
    }
}

@SuppressLint("GetInstance")
fun ByteArray.encryptMsg(key: Key?, transformation: String): ByteArray? {
    return key?.let { mKey ->
        val c = Cipher.getInstance(transformation)
        c.init(Cipher.ENCRYPT_MODE, mKey)
        c.doFinal(this)
    }
}

fun String.toPublicKey(): PublicKey {
    val decoded = Base64.decode(this, Base64.DEFAULT)
    // The input is Base64 of PEM text, so it is decoded to text here and decoded again after the
    // header lines are removed.
    val publicKey = String(decoded)
        .replace("-----BEGIN RSA PUBLIC KEY-----", "")
        .replace("-----END RSA PUBLIC KEY-----", "")
        .replace("-----BEGIN PUBLIC KEY-----", "")
        .replace("-----END PUBLIC KEY-----", "")
    // Removes the line breaks and spaces left over from the PEM layout before the second decode.
    val fixed = publicKey.replace("\\s+".toRegex(), "")
    val sampleDerEncodedBytes = Base64.decode(fixed, Base64.DEFAULT)
    return PublicKeyParser.let {
        // parseOrNull is tried first, and only a null result falls through to parse on the same
        // bytes.
        it.parseOrNull(sampleDerEncodedBytes) ?: it.parse(sampleDerEncodedBytes)
    }
}
