/*
 * Open base for cache failures, a VendException subtype taking an optional message.
 */
package io.belrirel.sdk.exception.cache

import io.belrirel.sdk.exception.vend.VendException

open class CacheException(message: String? = null) : VendException(message)
