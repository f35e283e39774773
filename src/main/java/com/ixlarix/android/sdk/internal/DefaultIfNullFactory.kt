package com.ixlarix.android.sdk.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Reads a JSON object with its null members left out, so that a model property whose key is null
 * takes its declared default as if the key were absent.
 */
internal class DefaultIfNullFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) return delegate.fromJson(reader)
                val value = reader.readJsonValue() as Map<*, *>
                return delegate.fromJsonValue(value.filterValues { it != null })
            }

            override fun toJson(writer: JsonWriter, value: Any?) = delegate.toJson(writer, value)

            override fun toString() = "$delegate.defaultIfNull()"
        }
    }
}
