/*
 * Converts T to and from strings and DataInput, and makes copies and defaults.
 */
package unnamed

import java.io.DataInput

interface ValueConverter<T> {
    fun serialize(value: T): String
    fun deserialize(serialized: DataInput): T
    fun fromKey(key: String): T
    fun parse(value: String): T
    fun copy(value: T): T
    fun createDefault(): T
}
