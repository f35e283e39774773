/*
 * Converts a lane map to a Gson JSON string and back; the TypeToken carries the generic type so
 * values parse as Lane.
 */
package io.belrirel.sdk.cache.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.belrirel.sdk.cache.models.Lane

class ClassTypeConverter {

    fun mapToString(map: Map<String, Lane>): String = Gson().toJson(map)

    fun stringToMap(value: String): Map<String, Lane> = Gson().fromJson(
        value,
        object : TypeToken<Map<String, Lane>>() {}.type
    )

}
