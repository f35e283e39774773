/*
 * Converts Route to and from JSON objects holding distance and duration, using Moshi's Double and
 * Float adapters for the values. Reading accepts the keys in any order and skips unknown ones. It
 * throws if either key is missing or null. Writing always emits distance then duration and rejects
 * a null Route.
 */
package driverapp.eldezo.com.internalapi.model.mapbox

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RouteJsonAdapter(moshi: Moshi): JsonAdapter<Route>() {
    /**
     * Index 0 is distance and 1 is duration; selectName returns these positions, so the when
     * branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("distance", "duration")

    private val distanceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet<Annotation>(), "distance")
    private val durationAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet<Annotation>(), "duration")

    override fun fromJson(reader: JsonReader): Route {
        // Nullable holders tell a key that never appeared apart from one that did, and a repeated
        // key keeps its last value.
        var distance: Double? = null
        var duration: Float? = null
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> distance = distanceAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("distance", "distance", reader)
                1 -> duration = durationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("duration", "duration", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"duration": 3.5} alone ends the loop with distance still null, so this
        // check throws.
        if (distance == null) {
            throw Util.missingProperty("distance", "distance", reader)
        }

        if (duration == null) {
            throw Util.missingProperty("duration", "duration", reader)
        }

        return Route(distance, duration)
    }

    override fun toJson(writer: JsonWriter, route: Route?) {
        if (route == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        distanceAdapter.toJson(writer, route.distance)
        writer.name("duration")
        durationAdapter.toJson(writer, route.duration)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Route)"
}
