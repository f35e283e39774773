/*
 * Mutable, nullable pairing of a class token with a function turning T into a String.
 */
package unnamed

data class SerializerConfig<T>(
    var typeToken: Class<T>? = null,
    var serializer: Function1<T, String>? = null
)
