package com.ixlarix.android.sdk.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class AutoJsonAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try other factories for types without @AutoJson.
        if (!Types.getRawType(type).isAnnotationPresent(AutoJson::class.java)) {
            return null
        }
        // nextAdapter skips this factory, so the delegate is the normal adapter and no recursion
        // occurs.
        val delegateAdapter = moshi.nextAdapter<Any>(this, type, annotations)
        return NonNullMapJsonAdapter(delegateAdapter)
    }

    /*
     * A helper wrapper around any normal @AutoJson generated adapter.
     * Wraps generated adapters with nullable props and converts upon reading
     * any JSON containing null keys into missing keys instead.
     */
    internal class NonNullMapJsonAdapter(private val delegate: JsonAdapter<Any>) :
        JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            // Assumes a JSON object or null. An array or a primitive fails this cast.
            val objectMap = reader.readJsonValue() as Map<String, Any?>? ?: return null
            val newValues = LinkedHashMap<String, Any>()
            // Only top-level nulls are dropped, so nested objects keep their nulls. The delegate
            // then treats those keys as missing and applies defaults.
            for ((key, value) in objectMap) {
                if (value != null) {
                    newValues[key] = value
                }
            }
            return delegate.fromJsonValue(newValues)
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            delegate.toJson(writer, value)
        }
    }
}
