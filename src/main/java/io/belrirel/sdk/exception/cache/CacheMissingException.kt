/*
 * Cache failure with a fixed message for absent or invalid cached data.
 */
package io.belrirel.sdk.exception.cache

class CacheMissingException : CacheException("Cached data is not exist or invalid")
