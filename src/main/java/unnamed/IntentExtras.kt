@file:JvmName("IntentExtras")

package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

// Reads of the extras and arguments that screens are started with. A required one that is
// missing throws IllegalArgumentException naming its key.

fun Intent.requireStringExtra(key: String): String =
    requireNotNull(getStringExtra(key)) { "Missing string extra $key" }

/** Null when the intent holds no [key]. */
fun Intent.getLongExtraOrNull(key: String): Long? =
    if (hasExtra(key)) getLongExtra(key, 0L) else null

/** False when the intent holds no [key]. */
fun Intent.readBooleanExtra(key: String): Boolean = getBooleanExtra(key, false)

fun <T : Parcelable> getExtraFromIntent(intent: Intent, key: String): T? = intent.getParcelableExtra(key)

fun Bundle.requireString(key: String): String =
    requireNotNull(getString(key)) { "Missing string argument $key" }

fun <T : Parcelable> Bundle.requireParcelable(key: String): T =
    requireNotNull(getParcelable(key)) { "Missing argument $key" }

/** Null when the arguments hold no [key]. */
fun Bundle.getLongOrNull(key: String): Long? =
    if (containsKey(key)) getLong(key) else null
