package unnamed

import android.os.Bundle

/** Fragment arguments as key-value pairs, as the screens' factories write them. */
object ArgumentPairs {
    fun create(key: String, value: Any?): kotlin.Pair<String, Any?> = kotlin.Pair(key, value)
}

fun bundleOf(vararg pairs: kotlin.Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
