/*
 * Room type converter that turns a list of tracking properties into JSON text and back, so the
 * list fits in one column.
 */
package unnamed

import androidx.room.TypeConverter
import com.ixlarix.android.baseapp.analytics.TrackingProperty
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Stores an event's properties as one JSON column; null stays null.
 */
class PropertyConverter {
    /**
     * The parameterized List type gives Moshi the element class for its adapter, which is built
     * once for each converter instance.
     */
    private val adapter = Moshi.Builder().build().adapter<List<TrackingProperty>>(
        Types.newParameterizedType(List::class.java, TrackingProperty::class.java)
    )

    @TypeConverter
    fun propertiesToString(properties: List<TrackingProperty>?): String? = properties?.let(adapter::toJson)

    @TypeConverter
    fun stringToProperties(json: String?): List<TrackingProperty>? = json?.let(adapter::fromJson)
}
