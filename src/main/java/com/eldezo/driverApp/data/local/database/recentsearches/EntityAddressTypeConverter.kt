/*
 * Converts a recent search's PlaceEmbedded to JSON text and back, so Room can keep it in a single
 * TEXT column; RecentSearchesDao_Impl calls fromPlace when inserting and toPlace when loading.
 * Both functions must use the same keys, or rows already stored stop reading back.
 */
package com.eldezo.driverApp.data.local.database.recentsearches

import androidx.room.TypeConverter
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PlaceEmbedded

/**
 * Keeps a recent search's place in one column, as JSON.
 */
class EntityAddressTypeConverter {
    /**
     * Each Float coordinate is widened to Double for the JSON array, and toPlace narrows it back
     * to Float.
     */
    @TypeConverter
    fun fromPlace(place: PlaceEmbedded): String = JSONObject()
        .put("id", place.id)
        .put("result_type", place.resultType)
        .put("full_name", place.fullName)
        .put("short_name", place.shortName)
        .put("coordinates", JSONArray(place.coordinates.map { it.toDouble() }))
        .put("slug", place.slug)
        .put("address", place.address)
        .put("city", place.city)
        .put("state", place.state)
        .put("postal_code", place.postalCode)
        .put("country", place.country)
        .put("timezone", place.timezone)
        .put("must_resolve", place.mustResolve)
        .toString()

    @TypeConverter
    fun toPlace(value: String): PlaceEmbedded {
        val json = JSONObject(value)
        val coordinates = json.getJSONArray("coordinates")
        // JSONObject.put with a null value leaves the key out, and isNull is true for a missing
        // key, so an absent optional field reads back as null instead of making getString throw.
        fun text(name: String) = if (json.isNull(name)) null else json.getString(name)
        // The required keys are read with getString and getBoolean, which throw JSONException if
        // stored text lacks them.
        return PlaceEmbedded(
            id = json.getString("id"),
            resultType = json.getString("result_type"),
            fullName = json.getString("full_name"),
            shortName = json.getString("short_name"),
            coordinates = (0 until coordinates.length()).map { coordinates.getDouble(it).toFloat() },
            slug = text("slug"),
            address = text("address"),
            city = text("city"),
            state = text("state"),
            postalCode = text("postal_code"),
            country = text("country"),
            timezone = text("timezone"),
            mustResolve = json.getBoolean("must_resolve")
        )
    }
}
