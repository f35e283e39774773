/*
 * Converts a Quote to and from a JSON object with snake_case keys, using Moshi. Each field is read
 * or written through one of the adapters built once in the constructor, and reading matches key
 * names against a fixed options table by index. While reading, a bit mask records which of six
 * fields were present. If all six were seen, Quote is built directly; otherwise it is built
 * through a reflective constructor that takes the mask, and that constructor is cached after its
 * first lookup. Writing emits all fifteen keys in a fixed order.
 */
package com.ixlarix.android.sdk.quote

import com.ixlarix.android.sdk.quote.internal.Embedded
import com.ixlarix.android.sdk.quote.nonbookable.NonBookableOption
import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption
import com.ixlarix.android.sdk.quote.purchaseoptions.PurchaseOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class QuoteJsonAdapter(moshi: Moshi) : JsonAdapter<Quote>() {

    /**
     * The position of each name in this list is the index that selectName returns in fromJson, so
     * reordering or inserting a name means renumbering the when branches to match.
     */
    private val options = JsonReader.Options.of(
        "location_id",
        "start_time",
        "end_time",
        "min_start",
        "max_end",
        "distance",
        "disclaimers",
        "purchase_options",
        "on_demand_options",
        "non_bookable_options",
        "seller_id",
        "name",
        "quote_type",
        "type",
        "_embedded"
    )

    /**
     * Shared by location_id, name, quote_type and type. A JSON null comes back as null, and each
     * of those branches turns it into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "locationId")
    /**
     * Does the same String conversion as stringAdapter but is typed nullable, so the four time
     * fields accept a JSON null and keep it.
     */
    private val timeStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "startTime")
    private val distanceAdapter: JsonAdapter<Distance?> = moshi.adapter(Distance::class.java, emptySet(), "distance")
    /**
     * The list adapters are built from a parameterized type so that Moshi applies the element
     * adapter to each entry.
     */
    private val disclaimersAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "disclaimers"
    )
    private val purchaseOptionsAdapter: JsonAdapter<List<PurchaseOption>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PurchaseOption::class.java), emptySet(), "purchaseOptions"
    )
    private val onDemandOptionsAdapter: JsonAdapter<List<OnDemandOption>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, OnDemandOption::class.java), emptySet(), "onDemandOptions"
    )
    private val nonBookableOptionsAdapter: JsonAdapter<List<NonBookableOption>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, NonBookableOption::class.java), emptySet(), "nonBookableOptions"
    )
    /**
     * Uses the boxed Long so that seller_id can stay null when it is absent or JSON null.
     */
    private val sellerIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "sellerId")
    private val embeddedAdapter: JsonAdapter<Embedded> = moshi.adapter(Embedded::class.java, emptySet(), "embedded")

    /**
     * Filled on the first read that takes the fallback path. It is volatile so that a stored value
     * is visible to other threads; a race only means the lookup runs more than once.
     */
    @Volatile
    private var cachedConstructor: Constructor<Quote>? = null

    /**
     * Reads one JSON object into locals, one per key, and builds Quote only after endObject. So
     * the missingProperty errors for quote_type, type and _embedded are raised only once the whole
     * object has been consumed.
     */
    override fun fromJson(reader: JsonReader): Quote {
        reader.beginObject()

        // Starts with every bit set. Bits 0, 6, 7, 8, 9 and 11, matching the options indexes of
        // location_id, disclaimers, purchase_options, on_demand_options, non_bookable_options and
        // name, are cleared as those keys are read. A duplicate key overwrites its local and
        // clears the same bit again.
        var _mask = 0xffffffff.toInt()

        var locationId: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var minStart: String? = null
        var maxEnd: String? = null
        var distance: Distance? = null
        var disclaimers: List<String>? = null
        var purchaseOptions: List<PurchaseOption>? = null
        var onDemandOptions: List<OnDemandOption>? = null
        var nonBookableOptions: List<NonBookableOption>? = null
        var sellerId: Long? = null
        var name: String? = null
        var quoteType: String? = null
        var type: String? = null
        var embedded: Embedded? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so the reader stays in
                    // step for the keys that follow.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is rejected here. An absent key leaves the local null and
                    // its bit set.
                    locationId =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull("locationId", "location_id", reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                // The time fields, distance and seller_id never touch the mask, and they may stay
                // null whether they were absent or JSON null.
                1 -> startTime = timeStringAdapter.fromJson(reader)
                2 -> endTime = timeStringAdapter.fromJson(reader)
                3 -> minStart = timeStringAdapter.fromJson(reader)
                4 -> maxEnd = timeStringAdapter.fromJson(reader)
                5 -> distance = distanceAdapter.fromJson(reader)
                6 -> {
                    disclaimers =
                        disclaimersAdapter.fromJson(reader) ?: throw unexpectedNull("disclaimers", "disclaimers", reader)
                    _mask = _mask and 0xffffffbf.toInt()
                }
                7 -> {
                    purchaseOptions = purchaseOptionsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "purchaseOptions", "purchase_options", reader
                    )
                    _mask = _mask and 0xffffff7f.toInt()
                }
                8 -> {
                    onDemandOptions = onDemandOptionsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "onDemandOptions", "on_demand_options", reader
                    )
                    _mask = _mask and 0xfffffeff.toInt()
                }
                9 -> {
                    nonBookableOptions = nonBookableOptionsAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "nonBookableOptions", "non_bookable_options", reader
                    )
                    _mask = _mask and 0xfffffdff.toInt()
                }
                10 -> sellerId = sellerIdAdapter.fromJson(reader)
                11 -> {
                    name  =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                    _mask = _mask and 0xfffff7ff.toInt()
                }
                // quote_type, type and _embedded reject an explicit null here but are not tracked
                // in the mask; if they are absent, missingProperty catches it when Quote is built.
                12 -> quoteType = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "quoteType", "quote_type", reader
                )
                13 -> type      = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                14 -> embedded  = embeddedAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "embedded", "_embedded", reader
                )
            }
        }
        reader.endObject()

        // 0xfffff43e is the start value with only bits 0, 6 to 9 and 11 cleared, meaning all six
        // tracked keys were read. If only name was missing, bit 11 stays set, the mask is
        // 0xfffffc3e, and the reflective path runs. The casts below depend on this check to know
        // that those locals are non-null.
        if (_mask == 0xfffff43e.toInt()) {
            // all parameters present
            return Quote(
                locationId as String,
                startTime,
                endTime,
                minStart,
                maxEnd,
                distance,
                disclaimers as List<String>,
                purchaseOptions as List<PurchaseOption>,
                onDemandOptions as List<OnDemandOption>,
                nonBookableOptions as List<NonBookableOption>,
                sellerId,
                name as String,
                quoteType ?: throw missingProperty("quoteType", "quote_type", reader),
                type ?: throw missingProperty("type", "type", reader),
                embedded ?: throw missingProperty("embedded", "_embedded", reader)
            )
        } else {
            // Looks up the Quote constructor that takes the fifteen fields plus an Int mask and a
            // DefaultConstructorMarker. In Kotlin, a set bit in that mask makes the constructor
            // use the declared default for that parameter position.
            val constructor = cachedConstructor ?: Quote::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Distance::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Embedded::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }

            // The arguments must line up with the parameter types above: the fifteen values in
            // declaration order, then the mask, then null for the marker. The three required
            // fields still throw missingProperty before the call.
            val values = arrayOf(
                locationId, startTime, endTime, minStart, maxEnd, distance, disclaimers,
                purchaseOptions, onDemandOptions, nonBookableOptions, sellerId, name,
                quoteType ?: throw missingProperty("quoteType", "quote_type", reader),
                type ?: throw missingProperty("type", "type", reader),
                embedded ?: throw missingProperty("embedded", "_embedded", reader),
                _mask,
                null
            )

            // Spreads the array into the varargs call. An exception thrown inside the Quote
            // constructor reaches the caller wrapped by reflection.
            return constructor.newInstance(*values)
        }
    }

    /**
     * Writes every key in the same order as the options table, each through the adapter that reads
     * it.
     */
    override fun toJson(writer: JsonWriter, value_: Quote?) {
        // A null Quote is refused rather than written as JSON null; callers who need a null
        // written must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("location_id")
        stringAdapter.toJson(writer, value_.locationId)
        writer.name("start_time")
        // Null time, distance and seller_id values are passed on as they are; whether the key then
        // appears with a null depends on the writer's serializeNulls setting.
        timeStringAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        timeStringAdapter.toJson(writer, value_.endTime)
        writer.name("min_start")
        timeStringAdapter.toJson(writer, value_.minStart)
        writer.name("max_end")
        timeStringAdapter.toJson(writer, value_.maxEnd)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("disclaimers")
        disclaimersAdapter.toJson(writer, value_.disclaimers)
        writer.name("purchase_options")
        purchaseOptionsAdapter.toJson(writer, value_.purchaseOptions)
        writer.name("on_demand_options")
        onDemandOptionsAdapter.toJson(writer, value_.onDemandOptions)
        writer.name("non_bookable_options")
        nonBookableOptionsAdapter.toJson(writer, value_.nonBookableOptions)
        writer.name("seller_id")
        sellerIdAdapter.toJson(writer, value_.sellerId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("quote_type")
        stringAdapter.toJson(writer, value_.quoteType)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }

    /**
     * The capacity of 27 is exactly the length of the result: 21 characters for
     * GeneratedJsonAdapter and its opening parenthesis, 5 for Quote, and 1 for the closing
     * parenthesis.
     */
    override fun toString() = buildString(27) {
        append("GeneratedJsonAdapter(").append("Quote").append(')')
    }

}
