/*
 * Reads and writes AssociateBody as JSON, keeping track of which properties that have Kotlin
 * defaults were actually present. The reader collects each known key into a nullable local
 * variable and clears a bit in mask0 for each defaulted property it sees. After the object closes,
 * the reader either calls the primary constructor directly, when every defaulted property was
 * seen, or calls the synthetic defaults constructor through reflection, passing the mask so that
 * absent properties receive their declared defaults. Writing always emits all seven keys in
 * declaration order.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class AssociateBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssociateBody>() {
    // Cached synthetic constructor that fills in defaults for absent properties
    @Volatile
    private var constructorRef: Constructor<AssociateBody>? = null

    /**
     * The position of each key is both the selectName result handled in fromJson and the bit index
     * cleared in mask0. Reordering this list would misroute values and corrupt the mask.
     */
    private val options = JsonReader.Options.of(
        "client_id",
        "analytics_id",
        "location",
        "platform_id",
        "utm_data",
        "permissions",
        "platform"
    )
    /**
     * This one String adapter serves all four string properties. The name argument only labels the
     * adapter.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "clientId")
    private val locationAdapter = moshi.adapter<List<LatLngBody>>(
        Types.newParameterizedType(
            List::class.java,
            LatLngBody::class.java
        ), emptySet(), "location"
    )
    private val utmDataAdapter = moshi.adapter<List<UtmDataModel>>(
        Types.newParameterizedType(
            List::class.java,
            UtmDataModel::class.java
        ), emptySet(), "utmData"
    )
    private val permissionsAdapter =
        moshi.adapter<PermissionsModel>(PermissionsModel::class.java, emptySet(), "permissions")

    override fun fromJson(reader: JsonReader): AssociateBody {
        reader.beginObject()
        // Each cleared bit marks a property with a default value that was present in the JSON
        var mask0 = -1
        var clientId: String? = null
        var analyticsId: String? = null
        var location: List<LatLngBody>? = null
        var advertisingId: String? = null
        var utmData: List<UtmDataModel>? = null
        var permissions: PermissionsModel? = null
        var platform: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "client_id",
                        reader)
                1 -> analyticsId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("analyticsId",
                        "analytics_id", reader)
                2 -> {
                    // An explicit JSON null is accepted here because location is nullable. The bit
                    // is still cleared, so a null that was present overrides the default and is
                    // not treated as absent.
                    location = locationAdapter.fromJson(reader)
                    // Clears bit 2, which is the mask value 4.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    advertisingId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("advertisingId",
                            "platform_id", reader)
                    // Clears bit 3, which is the mask value 8.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    utmData =
                        utmDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utmData", "utm_data",
                            reader)
                    // Clears bit 4, which is the mask value 16.
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> permissions =
                    permissionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("permissions",
                        "permissions", reader)
                6 -> {
                    platform =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",
                            reader)
                    // Clears bit 6, which is the mask value 64.
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 2, 3, 4 and 6 sum to 92, and -1 with those bits cleared is -93. The three
        // properties without defaults never touch the mask.
        if (mask0 == -93) {
            // All properties with defaults were present
            @Suppress("UNCHECKED_CAST")
            return AssociateBody(
                clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
                analyticsId = analyticsId ?: throw Util.missingProperty("analyticsId", "analytics_id",
                    reader),
                location = location,
                advertisingId = advertisingId as String,
                utmData = utmData as List<UtmDataModel>,
                permissions = permissions ?: throw Util.missingProperty("permissions", "permissions",
                    reader),
                platform = platform as String
            )
        }
        // The reflective lookup runs only while the cache is empty. Once stored, the constructor
        // is reused by later calls on any thread that sees the volatile field.
        val localConstructor: Constructor<AssociateBody> = this.constructorRef
            ?: AssociateBody::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, List::class.java, String::class.java,
                List::class.java, PermissionsModel::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Bits still set in mask0 tell the synthetic constructor to ignore the passed value and
        // use the default instead. For example, if platform is absent, bit 6 stays set, mask0 is
        // -29, and platform becomes "android" even though null is passed.
        return localConstructor.newInstance(
            clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
            analyticsId ?: throw Util.missingProperty("analyticsId", "analytics_id", reader),
            location,
            advertisingId,
            utmData,
            permissions ?: throw Util.missingProperty("permissions", "permissions", reader),
            platform,
            mask0,
            null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, model: AssociateBody?) {
        // A null body is refused rather than written as JSON null.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, model.clientId)
        writer.name("analytics_id")
        stringAdapter.toJson(writer, model.analyticsId)
        writer.name("location")
        // A null location is handed to the list adapter as is, so whether the key is written with
        // a null value depends on that adapter.
        locationAdapter.toJson(writer, model.location)
        writer.name("platform_id")
        stringAdapter.toJson(writer, model.advertisingId)
        writer.name("utm_data")
        utmDataAdapter.toJson(writer, model.utmData)
        writer.name("permissions")
        permissionsAdapter.toJson(writer, model.permissions)
        writer.name("platform")
        stringAdapter.toJson(writer, model.platform)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("AssociateBody").append(')')
        return sb.toString()
    }
}
