/*
 * Converts Location objects to and from JSON with Moshi, mapping snake_case keys to the Kotlin
 * property names and writing all 22 keys back. fromJson reads each key into a local variable. It
 * also keeps a bit mask recording which of seven defaultable properties appeared. If all seven
 * were read, it calls the primary constructor. Otherwise it calls the Kotlin defaults constructor
 * by reflection and caches that constructor across calls. Nested values go through child adapters
 * that are obtained from the Moshi instance once, at construction, and reused for every read and
 * write.
 */
package com.ixlarix.android.sdk.location

import com.ixlarix.android.sdk.location.internal.LocationEmbedded
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import com.ixlarix.android.sdk.location.photo.Photo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {

    /**
     * Key order defines the index that selectName returns in fromJson, so each when branch number
     * must match its key's position here; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address1", "address2", "city", "state",
        "postal_code", "country", "currency", "entrances", "photos", "timezone", "description", "rating_summary",
        "scan_format", "validation_method", "directions", "hours", "on_demand_integrations", "on_demand_disclaimers",
        "supports_booking_extension", "_embedded")

    /**
     * Child adapters are resolved once here; the last argument names the property for Moshi's
     * error messages. This adapter serves non-null strings, and each use checks the result and
     * throws unexpectedNull on a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Used for properties that accept null, so a JSON null is stored rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "address2")

    private val entrancesAdapter: JsonAdapter<List<Entrance>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Entrance::class.java), emptySet(), "entrances")

    private val photosAdapter: JsonAdapter<List<Photo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Photo::class.java), emptySet(), "photos")

    private val ratingSummaryAdapter: JsonAdapter<RatingSummary> =
        moshi.adapter(RatingSummary::class.java, emptySet(), "ratingSummary")

    /**
     * Shared by hours and on_demand_disclaimers, which are both lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "hours")

    private val onDemandIntegrationsAdapter: JsonAdapter<OnDemandIntegrations> =
        moshi.adapter(OnDemandIntegrations::class.java, emptySet(), "onDemandIntegrations")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isBookingExtensionSupported")

    private val embeddedAdapter: JsonAdapter<LocationEmbedded> =
        moshi.adapter(LocationEmbedded::class.java, emptySet(), "embedded")

    /**
     * Cache for the reflective defaults constructor; volatile so a value stored by one thread is
     * seen by others. Concurrent first calls may each look it up and store it, and both obtain the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Location>? = null

    /**
     * Reads one JSON object. A key that appears twice keeps its last value. A non-nullable key
     * given as JSON null throws unexpectedNull at once. A required key with no default that is
     * absent throws missingProperty after the object is closed.
     */
    override fun fromJson(reader: JsonReader): Location {
        var id: String? = null
        var name: String? = null
        var address1: String? = null
        var address2: String? = null
        var city: String? = null
        var state: String? = null
        var postalCode: String? = null
        var country: String? = null
        var currency: String? = null
        var entrances: List<Entrance>? = null
        var photos: List<Photo>? = null
        var timezone: String? = null
        var description: String? = null
        var ratingSummary: RatingSummary? = null
        var scanFormat: String? = null
        var validationMethod: String? = null
        var directions: String? = null
        var hours: List<String>? = null
        var onDemandIntegrations: OnDemandIntegrations? = null
        var onDemandDisclaimers: List<String>? = null
        // Starts as false rather than null because the defaults constructor takes a primitive
        // boolean, and newInstance cannot unbox a null when the key is absent.
        var isBookingExtensionSupported: Boolean? = false
        var embedded: LocationEmbedded? = null
        reader.beginObject()
        // All bits set means "use the default" for every parameter. A branch clears bit i when
        // parameter i (in constructor order) is read, and only for the seven defaultable
        // properties: postal_code bit 6 (0x40), rating_summary 13, hours 17,
        // on_demand_integrations 18, on_demand_disclaimers 19, supports_booking_extension 20 and
        // _embedded 21.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys (index -1) are skipped along with their values, so extra fields
                    // in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required branches reject an explicit JSON null immediately, reporting both
                    // the Kotlin name and the JSON key.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    address1 = stringAdapter.fromJson(reader)
                    if (address1 == null) throw Util.unexpectedNull("address1", "address1", reader)
                }
                3 -> {
                    // Nullable branches accept null and clear no mask bit.
                    address2 = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) throw Util.unexpectedNull("city", "city", reader)
                }
                5 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) throw Util.unexpectedNull("state", "state", reader)
                }
                6 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    if (postalCode == null) throw Util.unexpectedNull("postalCode", "postal_code", reader)
                    // The bit is cleared only after the null check, so a cleared bit guarantees a
                    // non-null value; the fast path below relies on this to cast without checking.
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    country = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    currency = stringAdapter.fromJson(reader)
                    if (currency == null) throw Util.unexpectedNull("currency", "currency", reader)
                }
                9 -> {
                    entrances = entrancesAdapter.fromJson(reader)
                    if (entrances == null) throw Util.unexpectedNull("entrances", "entrances", reader)
                }
                10 -> {
                    photos = photosAdapter.fromJson(reader)
                    if (photos == null) throw Util.unexpectedNull("photos", "photos", reader)
                }
                11 -> {
                    timezone = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    ratingSummary = ratingSummaryAdapter.fromJson(reader)
                    if (ratingSummary == null) throw Util.unexpectedNull(
                        "ratingSummary",
                        "rating_summary",
                        reader
                    )
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    scanFormat = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    validationMethod = nullableStringAdapter.fromJson(reader)
                }
                16 -> {
                    directions = nullableStringAdapter.fromJson(reader)
                }
                17 -> {
                    hours = stringListAdapter.fromJson(reader)
                    if (hours == null) throw Util.unexpectedNull("hours", "hours", reader)
                    mask = mask and 0x20000.inv()
                }
                18 -> {
                    onDemandIntegrations = onDemandIntegrationsAdapter.fromJson(reader)
                    if (onDemandIntegrations == null) throw Util.unexpectedNull(
                        "onDemandIntegrations",
                        "on_demand_integrations",
                        reader
                    )
                    mask = mask and 0x40000.inv()
                }
                19 -> {
                    onDemandDisclaimers = stringListAdapter.fromJson(reader)
                    if (onDemandDisclaimers == null) throw Util.unexpectedNull(
                        "onDemandDisclaimers",
                        "on_demand_disclaimers",
                        reader
                    )
                    mask = mask and 0x80000.inv()
                }
                20 -> {
                    isBookingExtensionSupported = booleanAdapter.fromJson(reader)
                    if (isBookingExtensionSupported == null) throw Util.unexpectedNull(
                        "isBookingExtensionSupported",
                        "supports_booking_extension",
                        reader
                    )
                    mask = mask and 0x100000.inv()
                }
                21 -> {
                    embedded = embeddedAdapter.fromJson(reader)
                    if (embedded == null) throw Util.unexpectedNull("embedded", "_embedded", reader)
                    mask = mask and 0x200000.inv()
                }
            }
        }
        // endObject runs before the missing-property checks, so the whole object has been consumed
        // when those errors are thrown.
        reader.endObject()
        // -0x3e2041 is the inverse of 0x3e2040, which is
        // 0x40|0x2000|0x20000|0x40000|0x80000|0x100000|0x200000, so this holds only when all seven
        // defaultable keys were read. Example: if hours is absent, bit 0x20000 stays set, the mask
        // becomes -0x3c2041, and the reflective branch runs.
        return if (mask == -0x3e2041) {
            // Every defaultable property is non-null here, so these casts cannot fail; the other
            // required properties still throw missingProperty if they are absent.
            Location(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                address1 = address1 ?: throw Util.missingProperty("address1", "address1", reader),
                address2 = address2,
                city = city ?: throw Util.missingProperty("city", "city", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                postalCode = postalCode as String,
                country = country,
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                entrances = entrances ?: throw Util.missingProperty("entrances", "entrances", reader),
                photos = photos ?: throw Util.missingProperty("photos", "photos", reader),
                timezone = timezone,
                description = description,
                ratingSummary = ratingSummary as RatingSummary,
                scanFormat = scanFormat,
                validationMethod = validationMethod,
                directions = directions,
                hours = hours as List<String>,
                onDemandIntegrations = onDemandIntegrations as OnDemandIntegrations,
                onDemandDisclaimers = onDemandDisclaimers as List<String>,
                isBookingExtensionSupported = isBookingExtensionSupported as Boolean,
                embedded = embedded as LocationEmbedded
            )
        } else {
            // The parameter list must match Kotlin's synthetic defaults constructor: the 22
            // property types in declaration order, then the int mask, then
            // DefaultConstructorMarker. If Location's parameters change and this list does not,
            // getDeclaredConstructor throws NoSuchMethodException.
            val constructorRef = (this.constructorRef ?: Location::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, List::class.java,
                List::class.java, String::class.java, String::class.java, RatingSummary::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                OnDemandIntegrations::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                LocationEmbedded::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it })
            // The array has 24 slots: 22 properties, the mask at index 22, and a null marker at
            // index 23. Absent defaultable values stay null here, and the constructor substitutes
            // the default for each parameter whose bit is still set.
            val args: Array<Any?> = arrayOfNulls<Any?>(24).apply {
                this[0] = id ?: throw Util.missingProperty("id", "id", reader)
                this[1] = name ?: throw Util.missingProperty("name", "name", reader)
                this[2] = address1 ?: throw Util.missingProperty("address1", "address1", reader)
                this[3] = address2
                this[4] = city ?: throw Util.missingProperty("city", "city", reader)
                this[5] = state ?: throw Util.missingProperty("state", "state", reader)
                this[6] = postalCode
                this[7] = country
                this[8] = currency ?: throw Util.missingProperty("currency", "currency", reader)
                this[9] = entrances ?: throw Util.missingProperty("entrances", "entrances", reader)
                this[10] = photos ?: throw Util.missingProperty("photos", "photos", reader)
                this[11] = timezone
                this[12] = description
                this[13] = ratingSummary
                this[14] = scanFormat
                this[15] = validationMethod
                this[16] = directions
                this[17] = hours
                this[18] = onDemandIntegrations
                this[19] = onDemandDisclaimers
                this[20] = isBookingExtensionSupported
                this[21] = embedded
                this[22] = mask
                this[23] = null
            }
            // Any exception thrown inside the constructor reaches the caller wrapped in
            // InvocationTargetException by reflection.
            constructorRef.newInstance(*args)
        }
    }

    /**
     * Writes every property in a fixed order under the same keys fromJson reads, so this adapter
     * can read its own output back. A null Location is rejected here; callers that need null
     * support should use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address1")
        stringAdapter.toJson(writer, value_.address1)
        writer.name("address2")
        nullableStringAdapter.toJson(writer, value_.address2)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("entrances")
        entrancesAdapter.toJson(writer, value_.entrances)
        writer.name("photos")
        photosAdapter.toJson(writer, value_.photos)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("rating_summary")
        ratingSummaryAdapter.toJson(writer, value_.ratingSummary)
        writer.name("scan_format")
        nullableStringAdapter.toJson(writer, value_.scanFormat)
        writer.name("validation_method")
        nullableStringAdapter.toJson(writer, value_.validationMethod)
        writer.name("directions")
        nullableStringAdapter.toJson(writer, value_.directions)
        writer.name("hours")
        stringListAdapter.toJson(writer, value_.hours)
        writer.name("on_demand_integrations")
        onDemandIntegrationsAdapter.toJson(writer, value_.onDemandIntegrations)
        writer.name("on_demand_disclaimers")
        stringListAdapter.toJson(writer, value_.onDemandDisclaimers)
        writer.name("supports_booking_extension")
        booleanAdapter.toJson(writer, value_.isBookingExtensionSupported)
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(Location); the builder capacity is only an initial size.
     */
    override fun toString(): String = StringBuilder(30)
        .append("GeneratedJsonAdapter(")
        .append("Location")
        .append(')')
        .toString()
}
