/*
 * Cache failure that passes the caller's message through with no default text.
 */
package io.belrirel.sdk.exception.cache

class CouldNotAddCacheException(message: String? = null) : CacheException(message)
