/*
 * Converts TrackingEvent to and from a JSON object with ten fixed keys, one for each constructor
 * argument. fromJson stores each key's value in a local and clears one bit of a mask for each key
 * it reads. When every key was present it calls the primary constructor; otherwise it calls,
 * through a cached reflective lookup, the constructor that also takes the mask, so absent keys
 * fall back to their declared defaults. toJson writes the same keys through the same adapters.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [TrackingEvent].
 */
class TrackingEventJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingEvent>() {
    /**
     * Each key's position here is the index selectName returns, so the fromJson branches and their
     * mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("analytics_id", "client_id",
            "Page_uuid", "event_name", "page_name", "page_type", "name", "type", "properties",
            "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "analyticsId")

    /**
     * This looks up the same String type as stringAdapter, but it is used for the optional keys so
     * that their values are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    private val propertiesAdapter: JsonAdapter<List<TrackingProperty>> = moshi.adapter(Types.newParameterizedType(List::class.java, TrackingProperty::class.java), emptySet(), "properties")

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "timestamp")

    /**
     * Stored after the first fromJson call that lacks a key, then reused; it is volatile so other
     * threads see it, and if two calls race on first use they only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrackingEvent>? = null

    override fun fromJson(reader: JsonReader): TrackingEvent {
        var analyticsId: String? = null
        var clientId: String? = null
        var uuid: String? = null
        var eventName: String? = null
        var pageName: String? = null
        var pageType: String? = null
        var objectName: String? = null
        var objectType: String? = null
        var properties: List<TrackingProperty>? = null
        // If the timestamp key is absent, its mask bit stays set, so the reflective constructor
        // uses its default instead of this 0L.
        var timestamp: Long? = 0L
        // All bits start set, and reading the key at index i clears bit i, so any bit still set
        // marks a key that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means no option matched and the name was not consumed, so both the
            // name and its value are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a required key throws here, and the error names both the
                    // property and the JSON key.
                    analyticsId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("analyticsId",
                            "analytics_id", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
                            "client_id", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    // An explicit null still clears the bit, so null is passed to the constructor
                    // instead of the declared default.
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
                            "event_name", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    pageType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    objectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectName",
                            "name", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    objectType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectType",
                            "type", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    properties = propertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                            "timestamp", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffc00 has exactly the ten low bits cleared, so this branch runs only when
        // every key appeared, and the !! cannot fail because each required key would have thrown
        // on null.
        if (mask0 == 0xfffffc00.toInt()) {
            return TrackingEvent(
                    analyticsId = analyticsId!!,
                    clientId = clientId!!,
                    uuid = uuid,
                    eventName = eventName!!,
                    pageName = pageName,
                    pageType = pageType,
                    objectName = objectName!!,
                    objectType = objectType!!,
                    properties = properties,
                    timestamp = timestamp!!
            )
        } else {
            // Example: if page_name and page_type are missing, bits 4 and 5 stay set, mask0 is
            // 0xfffffc30, and this constructor fills those two from their defaults.
            val localConstructor = this.constructorRef
                    ?: TrackingEvent::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java,
                            String::class.java, String::class.java, List::class.java,
                            java.lang.Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The arguments follow the parameter types of the lookup above, and the trailing null
            // fills the marker slot.
            return localConstructor.newInstance(analyticsId, clientId, uuid, eventName, pageName, pageType, objectName, objectType, properties, timestamp, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrackingEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written on every call in options order, including optional keys whose
        // values are null.
        writer.beginObject()
        writer.name("analytics_id")
        stringAdapter.toJson(writer, value_.analyticsId)
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("Page_uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("event_name")
        stringAdapter.toJson(writer, value_.eventName)
        writer.name("page_name")
        nullableStringAdapter.toJson(writer, value_.pageName)
        writer.name("page_type")
        nullableStringAdapter.toJson(writer, value_.pageType)
        writer.name("name")
        stringAdapter.toJson(writer, value_.objectName)
        writer.name("type")
        stringAdapter.toJson(writer, value_.objectType)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TrackingEvent" + ")"
    }
}
