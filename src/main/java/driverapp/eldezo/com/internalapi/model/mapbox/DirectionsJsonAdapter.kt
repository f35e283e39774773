/*
 * Converts Directions to and from JSON objects whose only recognised key is routes. Each element
 * is handled through the List<Route> adapter obtained from Moshi. Reading scans every key and
 * keeps the last routes value it sees. It skips unknown keys and throws if routes is absent or
 * null. Writing emits just that one key and rejects a null Directions.
 */
package driverapp.eldezo.com.internalapi.model.mapbox

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DirectionsJsonAdapter(moshi: Moshi) : JsonAdapter<Directions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("routes")

    private val routesAdapter: JsonAdapter<List<Route>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java),
        emptySet<Annotation>(), "routes")

    override fun fromJson(reader: JsonReader): Directions {
        var routes: List<Route>? = null
        reader.beginObject()
        while(reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; an unknown
            // key and its value are then skipped.
            when(reader.selectName(options)) {
                0 -> routes = routesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("routes", "routes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null here means the loop never met a routes key, because an explicit null was already
        // rejected above.
        if(routes == null) {
            throw Util.missingProperty("routes", "routes", reader)
        }

        return Directions(routes)
    }

    override fun toJson(writer: JsonWriter, directions: Directions?) {
        if (directions == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routes")
        routesAdapter.toJson(writer, directions.routes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Directions)"
}
